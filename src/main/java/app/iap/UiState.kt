/*
 * Sealed UI states: success with untyped data, an error message, or loading.
 */
package app.iap

abstract class UiState {
    data class Success(val data: Any?) : UiState()
    data class Error(val message: String) : UiState()
    data class Loading(val isLoading: Boolean = true) : UiState()
    data class SuccessState(val data: Any?) : UiState()
    data class ErrorState(val message: String?) : UiState()
    data class LoadingState(val isLoading: Boolean = true) : UiState()
}
