// Stand-in for the maker's location SDK core: handle of a location subscription.
package com.vk.location.common

interface LocationCallback
