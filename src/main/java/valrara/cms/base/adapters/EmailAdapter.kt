/*
 * Shows each email enrollment as a switch in a RecyclerView and writes toggles back into the view
 * model. Items are matched by name, so an entry whose enrolled flag changed is rebound in place
 * rather than removed and added.
 */
package valrara.cms.base.adapters

import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import valrara.cms.base.viewmodels.RegistrationViewModel
import valrara.cms.base.viewmodels.RegistrationViewModel.EmailEnrollment

/** One switch per email list; a toggle is recorded in the view model's emailEnrollmentList. */
class EmailAdapter(private val viewModel: RegistrationViewModel) :
    ListAdapter<EmailEnrollment, EmailAdapter.ViewHolder>(Diff) {

    class ViewHolder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

    object Diff : DiffUtil.ItemCallback<EmailEnrollment>() {
        override fun areItemsTheSame(oldItem: EmailEnrollment, newItem: EmailEnrollment) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: EmailEnrollment, newItem: EmailEnrollment) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(SwitchCompat(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The listener is cleared first so that setting isChecked on a reused switch does not fire
        // the previous item's listener and overwrite that item's enrollment.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.text = item.name
        holder.switch.isChecked = item.enrolled
        // The toggle updates the view model entry with the same name, not the bound item. If
        // emailEnrollmentList is null or has no entry with that name, the change is dropped.
        holder.switch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.emailEnrollmentList?.find { it.name == item.name }?.enrolled = isChecked
        }
    }
}
