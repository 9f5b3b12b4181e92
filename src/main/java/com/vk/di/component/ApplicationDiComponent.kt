package com.vk.di.component

/**
 * Component associated with the Application; owned by the application DI context.
 */
interface ApplicationDiComponent : DiComponent
