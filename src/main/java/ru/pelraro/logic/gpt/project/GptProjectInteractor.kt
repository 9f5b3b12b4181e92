/*
 * Wraps the repository's first-time flag, letting callers read it and clear it.
 */
package ru.pelraro.logic.gpt.project

class GptProjectInteractor(
    private val gptProjectRepository: GptProjectRepository,
) {
    fun isFirst(): Boolean = gptProjectRepository.isFirst()

    fun markNotFirst() {
        gptProjectRepository.setFirst(false)
    }
}
