package valrara.cms.base.databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import valrara.cms.base.R
import valrara.cms.base.views.activities.FrqShopperDiscounts

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val activity = Robolectric.buildActivity(FrqShopperDiscounts::class.java).setup().get()

    @Test fun frqShopperDiscountsShowsItsLayoutWithTheDrawer() {
        assertEquals("Coupons", activity.supportActionBar!!.title.toString())
        assertNotNull(activity.findViewById(R.id.couponList))
        assertTrue(activity.findViewById<android.widget.ListView>(R.id.left_drawer).adapter.count > 0)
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
                while (v != null && v !== b.root) v = v.parent as? View
                assertTrue("${b.javaClass.simpleName}.${f.name} outside its layout", v === b.root)
            }
        }
    }

    @Test fun firstMissingViewIsNamed() {
        val root = ConstraintLayout(activity).apply { addView(ImageView(activity).apply { id = R.id.ivImg }) }
        val e = assertThrows(NullPointerException::class.java) { ScoCartItemBinding.bind(root) }
        assertEquals("Missing required view with ID: valrara.cms.base.petersons:id/tvDescription", e.message)
    }
}
