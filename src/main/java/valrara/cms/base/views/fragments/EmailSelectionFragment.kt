package valrara.cms.base.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.adapters.EmailAdapter
import valrara.cms.base.databinding.FragmentEmailSelectionBinding
import valrara.cms.base.viewmodels.RegistrationViewModel

import com.google.android.material.snackbar.Snackbar

class EmailSelectionFragment : Fragment() {
    /**
     * Scoped to the navigation graph, so the other registration screens share this state and it
     * survives leaving and re-entering this screen.
     */
    private val viewModel by navGraphViewModels<RegistrationViewModel>(R.id.navigation)
    private lateinit var binding: FragmentEmailSelectionBinding

    /** Called when fragment views are created. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEmailSelectionBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        loadInformation()
        setupUI()
        return binding.root
    }

    /** Loads any information for the UI. */
    private fun loadInformation() {
        // Restores the switches from the view model when the view is recreated. A false value
        // leaves the layout's default state.
        if (viewModel.hasDeals) {
            binding.switchEmailDeals.isChecked = true
        }

        if (viewModel.hasTerms) {
            binding.switchTerms.isChecked = true
        }
    }

    /** Sets up the UI. */
    private fun setupUI() {
        binding.btnContinue.setOnClickListener {
            // Must run before areFieldsFilled so the check sees the switches' current state rather
            // than stale view-model values.
            parseFields()
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_EMAILSELECTION)) {
                viewModel.registerAccount(this)
            }
        }

        // The switch is only turned on by accepting the terms in the dialog, or by a tap when the
        // customer has already accepted the current version.
        binding.switchTerms.setOnClickListener {
            // The click has already toggled the switch. Forcing it off means only an acceptance
            // can turn it on. Clearing the error removes the flag set by parseFields.
            binding.switchTerms.isChecked = false
            binding.switchTerms.error = null
            if (viewModel.terms == null) {
                val snackbar = Snackbar.make(
                    binding.root,
                    getString(R.string.err_loading_terms),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.setAction("Dismiss") {
                    snackbar.dismiss()
                }.show()

                viewModel.loadTerms()
            }
            // Terms are read again after the load request. No dialog opens unless they are
            // non-null by now.
            val terms = viewModel.terms
            if (terms != null) {
                val siteTerms = terms.currentTermsList.getOrNull(0)
                val acceptedVersion = terms.customerTermsInfo?.getOrNull(0)?.acceptedVersion
                // The dialog opens when site terms or the accepted version are missing, or the
                // accepted version is older. For example, accepted 2 against current 3 opens it.
                if (siteTerms == null || acceptedVersion == null || acceptedVersion < siteTerms.currentVersion) {
                    val webView = WebView(requireContext()).apply {
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                // Returning false keeps link navigation inside this WebView.
                                return false
                            }
                        }
                    }

                    if (siteTerms?.termsContent == null) {
                        // Falls back to the bundled terms page when no site content is available.
                        webView.loadUrl("file:///android_asset/terms.html")
                    } else {
                        webView.loadUrl(siteTerms.termsContent)
                    }

                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.terms_and_conditions))
                        .setCancelable(false)
                        .setView(webView)
                        .setPositiveButton(getString(R.string.accept)) { _, _ ->
                            binding.switchTerms.isChecked = true
                            viewModel.hasTerms = true
                        }
                        .setNegativeButton(getString(R.string.decline)) { _, _ ->
                            binding.switchTerms.isChecked = false
                            viewModel.hasTerms = false
                        }
                        .show()
                } else {
                    binding.switchTerms.isChecked = true
                    viewModel.hasTerms = true
                }
            }
        }

        val emailAdapter = EmailAdapter(viewModel)
        // A null list is shown as an empty one.
        val items = viewModel.emailEnrollmentList ?: emptyList()
        binding.rvEmailEnrollment.adapter = emailAdapter
        emailAdapter.submitList(items)

        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_EMAILSELECTION)
        binding.progressBar.max = viewModel.progressMax
    }

    /** Parses the set fields into the view model, and flags the terms switch if it is required but not set. */
    private fun parseFields() {
        viewModel.hasDeals = binding.switchEmailDeals.isChecked
        viewModel.hasTerms = binding.switchTerms.isChecked

        // The third item of this screen's list supplies the required flag for the terms switch.
        val item = viewModel.getItems(RegistrationViewModel.FRAGMENT_EMAILSELECTION)[2]
        if (!binding.switchTerms.isChecked && item.isRequired) {
            binding.switchTerms.error = resources.getString(R.string.reg_terms_req)
        }
    }
}
