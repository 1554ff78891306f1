/*
 * Hosts the main-menu layout and a NavigationDrawer under Robolectric. Its resources answer
 * getString from a map each test fills through start(), and fall back to the shipped value for any
 * id not in the map. screen() reduces a started intent to its target's simple class name for
 * assertions.
 */
package valrara.cms.base.views

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import valrara.cms.base.R
import valrara.cms.base.views.widgets.NavigationDrawer

/** A main menu stand-in whose strings answer the switch values a test sets (the others as shipped). */
class SwitchedActivity : AppCompatActivity() {
    companion object {
        /**
         * Shared by all instances and tests; start clears it first so overrides from an earlier
         * start never carry over.
         */
        val values = HashMap<Int, String>()

        fun start(vararg switches: Pair<Int, String>): SwitchedActivity {
            values.clear()
            values.putAll(switches)
            return Robolectric.buildActivity(SwitchedActivity::class.java).setup().get()
        }
    }

    lateinit var drawer: NavigationDrawer
    private var switched: Resources? = null

    /**
     * Builds the wrapper once and caches it. Only getString(Int) is overridden, so other lookups
     * such as getStringArray still return shipped values.
     */
    override fun getResources(): Resources = switched ?: super.getResources().let { r ->
        object : Resources(r.assets, r.displayMetrics, r.configuration) {
            override fun getString(id: Int): String = values[id] ?: super.getString(id)
        }.also { switched = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_menu_layout)
        drawer = NavigationDrawer(this, findViewById(R.id.drawer_layout))
    }
}

/**
 * Returns null for a null intent or one with no component, such as an ACTION_VIEW intent; for
 * example, a.b.Login becomes "Login".
 */
fun Intent?.screen() = this?.component?.className?.substringAfterLast('.')
