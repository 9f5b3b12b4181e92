package ru.pelraro.gamification.utils
