/*
 * Wraps RemoteLayoutMapper: maps the config's layout into a RemoteLayout and pairs it with the
 * version to form a RemoteLayoutConfig.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.layout.RemoteLayoutConfigDto
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayoutConfig

class RemoteLayoutConfigMapper {

    private val remoteLayoutMapper = RemoteLayoutMapper()

    /**
     * Version is copied unchanged.
     */
    fun mapRemoteLayoutConfig(remoteLayoutConfigDto: RemoteLayoutConfigDto): RemoteLayoutConfig {
        // The layout is mapped directly with no null branch, unlike the optional parts inside
        // RemoteLayoutMapper.
        return RemoteLayoutConfig(
            remoteLayout = remoteLayoutMapper.mapRemoteLayout(remoteLayoutConfigDto.layout),
            version = remoteLayoutConfigDto.version
        )
    }
}
