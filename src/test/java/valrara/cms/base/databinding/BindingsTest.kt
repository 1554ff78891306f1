/*
 * Robolectric tests of view bindings and drawer routing. Each test gets a freshly set-up
 * FrqShopperDiscounts activity. The first test signs a card in, clicks the drawer row titled
 * "Coupons" and expects FrqShopperDiscounts to start with that title and a coupon list. The second
 * inflates each binding and checks every public field is a non-null view under that binding's
 * root. The third checks that bind() names the first missing view.
 */
package valrara.cms.base.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.NavDrawerItem
import valrara.cms.base.views.activities.FrqShopperDiscounts

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * JUnit builds a new test instance for each test, so no test sees another's activity.
     */
    private val activity = Robolectric.buildActivity(FrqShopperDiscounts::class.java).setup().get()

    @Test fun signedInDrawerCouponsOpensFrqShopperDiscountsLayout() {
        // The card is signed in before the click, because the test expects the signed-in route for
        // Coupons.
        SQLDbHelper.getDbHelper(activity).login("4001")
        val drawer = activity.findViewById<ListView>(R.id.left_drawer)
        // The row is found by its title rather than a fixed index, so reordering the drawer does
        // not break the test.
        val row = (0 until drawer.adapter.count).first { (drawer.adapter.getItem(it) as NavDrawerItem).title == "Coupons" }
        drawer.performItemClick(null, row, 0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FrqShopperDiscounts::class.java.name, intent.component!!.className)
        val opened = Robolectric.buildActivity(FrqShopperDiscounts::class.java, intent).setup().get()
        assertEquals("Coupons", opened.supportActionBar!!.title.toString())
        assertNotNull(opened.findViewById(R.id.couponList))
    }

    @Test fun everyBindingInflatesWithEveryFieldAViewOfItsLayout() {
        val i = activity.layoutInflater
        listOf(ActivityAccountDetailsBinding.inflate(i), FrqShopperDiscountsBinding.inflate(i),
            ItemFinderViewBinding.inflate(i), QuotientCouponAdapterItemBinding.inflate(i),
            RegisterStoreSelectionBinding.inflate(i), ScoCartItemBinding.inflate(i),
            WeeklyAdImageLayoutBinding.inflate(i)).forEach { b ->
            b.javaClass.fields.forEach { f ->
                var v = f.get(b) as View?
                assertNotNull("${b.javaClass.simpleName}.${f.name}", v)
                // Walks up the parents until it reaches the root. Reaching null means the view
                // lies outside the inflated layout.
                while (v != null && v !== b.root) v = v.parent as? View
                assertTrue("${b.javaClass.simpleName}.${f.name} outside its layout", v === b.root)
            }
        }
    }

    @Test fun firstMissingViewIsNamed() {
        // The root holds only ivImg, so tvDescription is the first required view that bind()
        // reports missing. The message names it with the full package-qualified resource id.
        val root = ConstraintLayout(activity).apply { addView(ImageView(activity).apply { id = R.id.ivImg }) }
        val e = assertThrows(NullPointerException::class.java) { ScoCartItemBinding.bind(root) }
        assertEquals("Missing required view with ID: valrara.cms.base.petersons:id/tvDescription", e.message)
    }
}
