/*
 * Address step: its six EditTexts are bound by position to the six matching view-model properties,
 * so the id list and fields() must keep the same order.
 */
package valrara.cms.base.views.fragments

import valrara.cms.base.R
import valrara.cms.base.viewmodels.RegistrationViewModel

/** Registration step: name, address and zip code. */
class AddressFragment : RegistrationStepFragment(RegistrationViewModel.FRAGMENT_ADDRESS, R.layout.fragment_address,
    intArrayOf(R.id.etFirstName, R.id.etLastName, R.id.etAddress, R.id.etCity, R.id.etState, R.id.etZip)) {
    override fun fields() = listOf(viewModel::firstName, viewModel::lastName, viewModel::address,
        viewModel::city, viewModel::state, viewModel::zipCode)
}
