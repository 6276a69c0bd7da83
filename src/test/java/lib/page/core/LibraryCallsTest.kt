/*
 * Pins down the observable behaviour of several small helper types, with each test building its
 * own inputs and sharing no state. Tests that change a system property clear it in a finally
 * block, so other tests see the default. The animation test is the only one that needs a visible
 * window. It also needs real sleeps for background loading plus an advancing main looper clock.
 */
package lib.page.core

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.google.gson.Gson
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import lib.wordbit.idle
import lib.wordbit.userdelivery.FlowAnimationContainer
import lib.wordbit.userdelivery.UserContentViewModel
import lib.wordbit.userdelivery.ViewModelFactory
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {
    /**
     * Two subclasses given the same numbers let the test show that equality also depends on the
     * concrete class.
     */
    private class V(vararg n: Int) : BinaryVersion(*n)
    private class W(vararg n: Int) : BinaryVersion(*n)

    @Test
    fun binaryVersionComparesChecksCompatibilityAndPrints() {
        val v = V(1, 2, 3)
        assertTrue(v.isAtLeast(1, 2, 3) && v.isAtLeast(V(0, 9, 9)) && !v.isAtLeast(1, 3, 0))
        assertTrue(v.isAtMost(1, 2, 3) && v.isAtMost(2, 0, 0) && !v.isAtMost(1, 2, 2))
        /**
         * As asserted, a major of 0 requires an equal minor: 0.1 against 0.1.5 matches, but 0.2
         * does not. A matching nonzero major requires the other's minor to be at least this one's:
         * 1.0 against 1.4 matches, 1.2 against 1.1 does not. Differing majors, 0 against 1 and 1
         * against 2, do not match.
         */
        assertTrue(V(0, 1).isCompatibleWith(V(0, 1, 5)) && V(1, 0).isCompatibleWith(V(1, 4)))
        assertFalse(V(0, 1).isCompatibleWith(V(0, 2)) || V(0, 1).isCompatibleWith(V(1, 1)))
        assertFalse(V(1, 2).isCompatibleWith(V(1, 1)) || V(1, 0).isCompatibleWith(V(2, 0)))
        assertEquals(V(1, 2, 3), v)
        assertNotEquals(W(1, 2, 3), v)
        /**
         * Printing stops at the -1, so 1.2.-1.4 shows as 1.2. A version with no numbers prints
         * unknown.
         */
        assertEquals("1.2", V(1, 2, -1, 4).toString())
        assertEquals("unknown", V().toString())
        /**
         * 1024 components are accepted and 1025 throw, which fixes 1024 as the upper bound.
         */
        V(*IntArray(1024))
        assertThrows(IllegalArgumentException::class.java) { V(*IntArray(1025)) }
    }

    @Test
    fun modalityChecksSealedThenAbstractThenOpen() {
        // The first true argument decides the result, in the order given by the test name. When
        // all three arguments are false the result is FINAL.
        assertEquals(Modality.SEALED, Modality.convertFromFlags(true, true, true))
        assertEquals(Modality.ABSTRACT, Modality.convertFromFlags(false, true, true))
        assertEquals(Modality.OPEN, Modality.convertFromFlags(false, false, true))
        assertEquals(Modality.FINAL, Modality.convertFromFlags(false, false, false))
    }

    @Test
    fun mergeKeepsSetsAndSmallSourcesAndCopiesByTheFlag() {
        val set = setOf(1, 2)
        val list = arrayListOf(1, 2, 3)
        val iterable = Iterable { listOf(1, 2, 1).iterator() }
        // Without the flag, merge ignores its argument. A plain iterable comes back with its
        // duplicate, and a list is returned as the very same instance.
        assertEquals(listOf(1, 2, 1), iterable.merge(listOf(4, 5)))
        assertSame(list, list.merge(listOf(4, 5)))
        // With collection.merge.copy set, a set, and a list merged with a one-element source, come
        // back as the same instance. Otherwise the receiver is copied into a HashSet, dropping
        // duplicates, and in none of these cases do the argument's elements appear.
        System.setProperty("collection.merge.copy", "true")
        try {
            assertSame(set, set.merge(listOf(4, 5)))
            assertSame(list, list.merge(listOf(4)))
            assertEquals(hashSetOf(1, 2, 3), list.merge(listOf(4, 5)))
            assertEquals(hashSetOf(1, 2), iterable.merge(listOf(4, 5)))
        } finally {
            System.clearProperty("collection.merge.copy")
        }
    }

    @Test
    fun visibilityStateDelegatesToItsValue() {
        val shown = object : VisibilityValue {
            // compareWith answers 0 only for the identical value and null otherwise. Comparing
            // states that hold different values therefore yields null.
            override fun compareWith(other: VisibilityValue) = if (other === this) 0 else null
            override fun isVisible() = true
            override fun toString() = "shown"
        }
        fun state(v: VisibilityValue) = object : VisibilityState() {
            override val value = v
            override val displayName = "state"
            override fun isVisibleFrom(receiver: Receiver, member: VisibleMember, from: Declaration, flag: Boolean) = false
            override fun normalize() = this
        }
        // hidden delegates everything to shown except isVisible, so the two states differ only in
        // visibility.
        val hidden = object : VisibilityValue by shown {
            override fun isVisible() = false
        }
        // A state's compareVisibility, isVisible and toString are all taken from the value it
        // holds.
        assertEquals(0, state(shown).compareVisibility(state(shown)))
        assertNull(state(shown).compareVisibility(state(hidden)))
        assertTrue(state(shown).isVisible)
        assertFalse(state(hidden).isVisible)
        assertEquals("shown", state(shown).toString())
    }

    @Test
    fun voidInvocableCallThrows() {
        assertThrows(UnsupportedOperationException::class.java) { VoidInvocable.call(arrayOf(1)) }
    }

    @Test
    fun flowCollectedIntoNoOpCollectorCompletes() {
        var sent = 0
        // sent counts emissions that returned to the flow. Reaching 3 shows the collector accepted
        // every value without ending collection early.
        runBlocking { flow { repeat(3) { emit(it); sent++ } }.collect(NoOpCollector) }
        assertEquals(3, sent)
    }

    @Test
    fun sourceResponseBodyGivesTypeLengthAndSource() {
        val source = Buffer().writeUtf8("hello")
        // The media type string is parsed into type, subtype and charset. The null string in the
        // next check gives a null content type.
        val body = SourceResponseBody("text/plain; charset=utf-8", 5, source)
        val type = body.contentType()!!
        assertEquals("text/plain", "${type.type}/${type.subtype}")
        assertEquals(Charsets.UTF_8, type.charset())
        assertNull(SourceResponseBody(null, 0, Buffer()).contentType())
        assertEquals(5, body.contentLength())
        assertSame(source, body.source())
        assertEquals("hello", body.string())
    }

    @Test
    fun prayDeliveryItemKeepsDefaultsForMissingKeys() {
        // Only is_on is present in the JSON. The test expects every other field to equal its
        // constructor default.
        val item = Gson().fromJson("""{"is_on":false}""", PrayDeliveryItem::class.java)
        assertEquals(PrayDeliveryItem(isOn = false), item)
    }

    private class OtherViewModel : ViewModel()

    @Test
    fun viewModelFactoryCreatesOnlyTheUserContentViewModel() {
        val repository = UserContentRepository()
        val factory = ViewModelFactory(repository)
        /**
         * Both create overloads, with and without creation extras, return a view model holding the
         * factory's own repository. Any other class is rejected with IllegalArgumentException.
         */
        assertSame(repository, factory.create(UserContentViewModel::class.java).repository)
        assertSame(repository, factory.create(UserContentViewModel::class.java, MutableCreationExtras()).repository)
        assertThrows(IllegalArgumentException::class.java) { factory.create(OtherViewModel::class.java) }
    }

    @Test
    fun flowAnimationItemsAreAddedAndRemovedWhenTheyEnd() {
        // Lottie plays only in a visible window; Robolectric marks windows visible only when asked.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        // The property is needed only while the activity is built. The finally block clears it
        // even if setup throws.
        val activity = try {
            Robolectric.buildActivity(Activity::class.java).setup().get()
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible")
        }
        val container = FlowAnimationContainer(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(container, ViewGroup.LayoutParams(300, 600))
        idle()
        val start = SystemClock.uptimeMillis()
        container.addAnimationItem()
        assertEquals(1, container.childCount)
        // Each added item is 550 px tall inside the 600 px container.
        assertEquals(550, container.getChildAt(0).layoutParams.height)
        container.addAnimationItem()
        assertEquals(2, container.childCount)
        // The animation loads on a background thread, then plays 1 s on the main looper clock.
        for (i in 1..100) {
            if (container.childCount == 0) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(0, container.childCount)
        // The looper clock must have moved at least 1000 ms, which matches the one-second play
        // before removal.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000)
    }
}
