/*
 * Lists the four selectable launcher icons, each tying a numeric id to its drawable, title string
 * and alias class, and resolves ids back to entries.
 */
package ru.pelraro.gamification.settings.view

import ru.pelraro.gamification.R
import ru.pelraro.gamification.alias.BrightLauncherAlias
import ru.pelraro.gamification.alias.DarkLauncherAlias
import ru.pelraro.gamification.alias.MailLauncherAlias
import ru.pelraro.gamification.alias.StyleLauncherAlias

/**
 * The lookups below match entries by id, so each entry needs a distinct id.
 */
enum class IconLauncher(val id: Int, val resIcon: Int, val resTitle: Int, val alias: Class<out Any>) {
    CLASSIC(
        id = 0,
        resIcon = R.drawable.classic_icon,
        resTitle = R.string.classic_icon_description,
        alias = MailLauncherAlias::class.java
    ),
    BRIGHT(
        id = 1,
        resIcon = R.drawable.green_icon,
        resTitle = R.string.bright_icon_description,
        alias = BrightLauncherAlias::class.java
    ),
    BLACK(
        id = 2,
        resIcon = R.drawable.dark_icon,
        resTitle = R.string.dark_icon_description,
        alias = DarkLauncherAlias::class.java
    ),
    STYLE(
        id = 3,
        resIcon = R.drawable.gray_icon,
        resTitle = R.string.style_icon_description,
        alias = StyleLauncherAlias::class.java
    );

    companion object {

        /**
         * Unknown ids fall back to CLASSIC, e.g. findById(7) returns CLASSIC.
         */
        fun findById(id: Int): IconLauncher {
            return values().firstOrNull { it.id == id } ?: CLASSIC
        }

        fun getAliasForId(id: Int): Class<*> {
            return values().firstOrNull { it.id == id }?.alias ?: CLASSIC.alias
        }

        /**
         * Returns the alias classes of every other entry; for id 1 that is the CLASSIC, BLACK and
         * STYLE aliases, and an unknown id yields all four.
         */
        fun getAliasesExcept(id: Int): List<Class<*>> {
            return values().filterNot { it.id == id }.map { it.alias }
        }
    }
}
