package ru.pelraro.ui.fragments.mailbox
