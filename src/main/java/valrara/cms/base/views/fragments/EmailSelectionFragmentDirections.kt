package valrara.cms.base.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import valrara.cms.base.R

/** The last registration step's ways back to an earlier step, as Safe Args would name them. */
class EmailSelectionFragmentDirections private constructor() {
    companion object {
        fun actionEmailSelectionFragmentToEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_emailFragment)

        fun actionEmailSelectionFragmentToPhoneFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_phoneFragment)

        fun actionEmailSelectionFragmentToAddressFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_emailSelectionFragment_to_addressFragment)
    }
}
