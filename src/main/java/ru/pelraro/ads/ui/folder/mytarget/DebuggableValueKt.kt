package ru.pelraro.ads.ui.folder.mytarget
