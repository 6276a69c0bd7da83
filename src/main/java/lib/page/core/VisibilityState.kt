package lib.page.core

/**
 * 가시성 값을 감싸는 상태 정보
 */
abstract class VisibilityState {
    /**
     * 두 상태의 가시성 비교
     */
    fun compareVisibility(visibility: VisibilityState): Int? {
        // The comparison is delegated to the wrapped values. A null result is passed through
        // unchanged to the caller.
        return value.compareWith(visibility.value)
    }

    /**
     * 최종 가시성 여부 (편의 메서드)
     */
    val isVisible: Boolean get() = value.isVisible()

    /**
     * 문자열 표현
     */
    final override fun toString(): String = value.toString()

    /**
     * 내부 가시성 값
     */
    abstract val value: VisibilityValue

    /**
     * 표시용 이름
     */
    abstract val displayName: String

    /**
     * 주어진 위치에서 대상이 보이는지 여부
     */
    abstract fun isVisibleFrom(receiver: Receiver, member: VisibleMember, from: Declaration, flag: Boolean): Boolean

    /**
     * 정규화된 상태
     */
    abstract fun normalize(): VisibilityState
}
