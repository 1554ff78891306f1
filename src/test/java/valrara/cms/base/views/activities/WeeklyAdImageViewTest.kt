package valrara.cms.base.views.activities

import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valrara.cms.base.R
import valrara.cms.base.utils.HomeStore

@RunWith(RobolectricTestRunner::class)
class WeeklyAdImageViewTest {
    private val requested = CopyOnWriteArrayList<String>()
    private val saved = ProxySelector.getDefault()

    // Picasso's OkHttp client asks the default ProxySelector about every URL it fetches.
    @Before fun recordRequests() = ProxySelector.setDefault(object : ProxySelector() {
        override fun select(uri: URI): List<Proxy> { requested.add(uri.toString()); return listOf(Proxy.NO_PROXY) }
        override fun connectFailed(uri: URI?, sa: SocketAddress?, e: IOException?) {}
    })

    @After fun restore() = ProxySelector.setDefault(saved)

    @Test fun loadsHomeStorePageOneAndPagesWrap() {
        HomeStore.setHomeStore(RuntimeEnvironment.getApplication(), "000123")
        val controller = Robolectric.buildActivity(WeeklyAdImageView::class.java).setup()
        val activity = controller.get()
        val title = { activity.supportActionBar!!.title.toString() }
        assertEquals("Page 1 of 4", title())
        val until = System.currentTimeMillis() + 10000
        while (requested.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals("https://adportal.example/Images/store123-page1-full.jpg", requested.firstOrNull())

        repeat(3) { shadowOf(activity).clickMenuItem(R.id.forward_arrow) }
        assertEquals("Page 4 of 4", title())
        shadowOf(activity).clickMenuItem(R.id.forward_arrow)
        assertEquals("Page 1 of 4", title())
        shadowOf(activity).clickMenuItem(R.id.back_arrow)
        assertEquals("Page 4 of 4", title())
        controller.pause().resume()
        assertEquals("Page 1 of 4", title())
    }
}
