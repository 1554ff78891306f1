/*
 * Phone step: etPhone and etSecondaryPhone map by position to phoneNo and secondaryPhoneNo, so
 * both lists must keep this order.
 */
package valrara.cms.base.views.fragments

import valrara.cms.base.R
import valrara.cms.base.viewmodels.RegistrationViewModel

/** Registration step: phone and secondary phone. */
class PhoneFragment : RegistrationStepFragment(RegistrationViewModel.FRAGMENT_PHONE, R.layout.fragment_phone,
    intArrayOf(R.id.etPhone, R.id.etSecondaryPhone)) {
    override fun fields() = listOf(viewModel::phoneNo, viewModel::secondaryPhoneNo)
}
