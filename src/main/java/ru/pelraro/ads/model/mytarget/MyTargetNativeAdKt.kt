package ru.pelraro.ads.model.mytarget
