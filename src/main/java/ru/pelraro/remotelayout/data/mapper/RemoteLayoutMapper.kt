/*
 * Builds a RemoteLayout from its two optional parts, delegating the top bar to TopBarMapper and
 * the navigation menu to NavigationMenuMapper; a part missing from the DTO stays null in the
 * entity.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.layout.RemoteLayoutDto
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayout

class RemoteLayoutMapper {

    private val topBarMapper: TopBarMapper = TopBarMapper()
    private val navigationMenuMapper: NavigationMenuMapper = NavigationMenuMapper()

    fun mapRemoteLayout(remoteLayoutDto: RemoteLayoutDto): RemoteLayout {
        return RemoteLayout(
            topBar = remoteLayoutDto.topBar?.let(topBarMapper::mapTopBar),
            navigationMenu = remoteLayoutDto.navigationMenu?.let(navigationMenuMapper::mapNavigationMenu),
        )
    }
}
