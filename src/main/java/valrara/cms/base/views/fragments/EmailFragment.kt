/*
 * Email step: etEmail and etPassword map by position to email and password, so both lists must
 * keep the same order.
 */
package valrara.cms.base.views.fragments

import valrara.cms.base.R
import valrara.cms.base.viewmodels.RegistrationViewModel

/** Registration step: email and password. */
class EmailFragment : RegistrationStepFragment(RegistrationViewModel.FRAGMENT_EMAIL, R.layout.fragment_email,
    intArrayOf(R.id.etEmail, R.id.etPassword)) {
    override fun fields() = listOf(viewModel::email, viewModel::password)
}
