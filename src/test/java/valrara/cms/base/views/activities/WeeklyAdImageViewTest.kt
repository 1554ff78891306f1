/*
 * Tests the weekly ad viewer through a Picasso shadow that records each URL asked for and which
 * Picasso instance was asked, while still performing the real load. The test sets a home store and
 * checks the page title and image URL. It pages forward and back across the wrap, expects a resume
 * to return to page 1, and expects destroy to shut that one Picasso down.
 */
package valrara.cms.base.views.activities

import android.net.Uri
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import valrara.cms.base.R
import valrara.cms.base.utils.HomeStore

/** Records the URL each Picasso is asked to load and the Picasso asked, then loads it as Picasso would. */
@Implements(Picasso::class)
class RecordingPicasso {
    /**
     * Robolectric injects the real Picasso that each intercepted call belongs to.
     */
    @RealObject lateinit var real: Picasso

    @Implementation fun load(path: String): RequestCreator {
        requested.add(path)
        used.add(real)
        // Delegates through load(Uri), not load(String), so the call doesn't re-enter this shadow
        // and record twice.
        return real.load(Uri.parse(path))
    }

    /**
     * The companion holds these lists statically, so the recordings outlive any one Picasso and
     * are read directly in the test.
     */
    companion object { val requested = mutableListOf<String>(); val used = mutableSetOf<Picasso>() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingPicasso::class])
class WeeklyAdImageViewTest {
    @Test fun loadsHomeStorePageOneAndPagesWrap() {
        HomeStore.setHomeStore(RuntimeEnvironment.getApplication(), "000123")
        val controller = Robolectric.buildActivity(WeeklyAdImageView::class.java).setup()
        val activity = controller.get()
        val title = { activity.supportActionBar!!.title.toString() }
        assertEquals("Page 1 of 4", title())
        assertEquals(listOf("https://adportal.example/Images/store123-page1-full.jpg"), RecordingPicasso.requested)

        // Three forward taps from page 1 reach page 4, the last page, and a fourth tap wraps back
        // to page 1.
        repeat(3) { shadowOf(activity).clickMenuItem(R.id.forward_arrow) }
        assertEquals("Page 4 of 4", title())
        assertEquals("https://adportal.example/Images/store123-page4-full.jpg", RecordingPicasso.requested.last())
        shadowOf(activity).clickMenuItem(R.id.forward_arrow)
        assertEquals("Page 1 of 4", title())
        shadowOf(activity).clickMenuItem(R.id.back_arrow)
        assertEquals("Page 4 of 4", title())
        // A pause and resume returns the viewer to page 1 and requests that image again.
        controller.pause().resume()
        assertEquals("Page 1 of 4", title())
        assertEquals("https://adportal.example/Images/store123-page1-full.jpg", RecordingPicasso.requested.last())

        // every page came through one Picasso, and leaving the screen shuts it down
        val picasso = RecordingPicasso.used.single()
        controller.pause().stop().destroy()
        // Reads Picasso's private shutdown flag by reflection, since the check needs a value
        // Picasso doesn't expose.
        assertTrue(Picasso::class.java.getDeclaredField("shutdown").apply { isAccessible = true }.getBoolean(picasso))
    }
}
