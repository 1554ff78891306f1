/*
 * Base of the text-field registration steps. Each subclass passes its step index, layout and
 * EditText ids, and fields() returns the matching view-model properties in the same order. When
 * the view is built, each EditText is filled from its property, and fields whose step item is gone
 * are hidden. Continue writes the trimmed text back, storing empty text as null, flags empty
 * required fields, and navigates only when the step counts as filled and has a next direction.
 */
package valrara.cms.base.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.viewmodels.RegistrationViewModel

import kotlin.reflect.KMutableProperty0

/**
 * A registration step of text fields: [fieldIds] are its EditTexts in screen order, matched with
 * [fields] of the shared view model and with the step's items (required / hidden).
 */
abstract class RegistrationStepFragment(private val step: Int, private val layout: Int, private val fieldIds: IntArray) : Fragment() {
    /**
     * Scoped to the navigation graph's back-stack entry, so every step reads and writes one shared
     * instance.
     */
    protected val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)

    abstract fun fields(): List<KMutableProperty0<String?>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layout, container, false)
        val items = viewModel.getItems(step)
        val edits = fieldIds.map { root.findViewById<EditText>(it) }
        // edits, items and fields() are indexed alike, so the items and properties must number at
        // least as many as fieldIds.
        edits.forEachIndexed { i, edit ->
            fields()[i].get()?.let { edit.setText(it) }
            if (items[i].isGone) edit.visibility = View.GONE
        }
        root.findViewById<View>(R.id.btnContinue).setOnClickListener { view: View ->
            edits.forEachIndexed { i, edit ->
                val text = edit.text.toString().trim()
                // Storing null rather than "" keeps a cleared field unset in the view model.
                fields()[i].set(text.ifEmpty { null })
                if (text.isEmpty() && items[i].isRequired) edit.error = getString(R.string.reg_field_empty)
            }
            val destination = viewModel.getNextDirection(step)
            // The fields are written back before this check, so areFieldsFilled sees the text just
            // typed.
            if (viewModel.areFieldsFilled(step) && destination != null) view.findNavController().navigate(destination)
        }
        val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
        progressBar.progress = viewModel.getProgress(step)
        progressBar.max = viewModel.progressMax
        return root
    }
}
