package valrara.cms.base.views.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import valrara.cms.base.R

/** Hosts the registration steps: activity_registration holds a NavHostFragment with the graph `navigation`. */
class RegistrationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
    }
}
