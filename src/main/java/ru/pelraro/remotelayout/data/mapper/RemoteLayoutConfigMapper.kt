package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.layout.RemoteLayoutConfigDto
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayoutConfig

class RemoteLayoutConfigMapper {

    private lateinit var remoteLayoutMapper: RemoteLayoutMapper

    /**
     * Version is copied unchanged. remoteLayoutMapper must be assigned first, or access throws
     * UninitializedPropertyAccessException.
     */
    fun mapRemoteLayoutConfig(remoteLayoutConfigDto: RemoteLayoutConfigDto): RemoteLayoutConfig {
        return RemoteLayoutConfig(
            remoteLayout = remoteLayoutMapper.mapRemoteLayout(remoteLayoutConfigDto.layout),
            version = remoteLayoutConfigDto.version
        )
    }
}
