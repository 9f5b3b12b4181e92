/*
 * Declares FileViewerActivity as a plain class with no body or supertype.
 */
package ru.pelraro.cloud.presentationlayer.activities

class FileViewerActivity
