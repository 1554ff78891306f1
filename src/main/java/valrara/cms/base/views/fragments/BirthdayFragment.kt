/*
 * Runs the birthday step of a multi-screen registration, collecting a birthdate, a home store, a
 * reward program and a charity. Values live in a view model shared across the navigation graph:
 * loadInformation copies them onto the buttons when the screen opens, the click handlers let the
 * user pick new ones, and parseFields writes the screen back into the view model before Continue
 * decides whether to navigate onward or register the account. Buttons still showing their
 * placeholder text count as unset.
 */
package valrara.cms.base.views.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.adapters.RegistrationStoresAdapter
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.databinding.FragmentBirthdayBinding
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.Stores
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.viewmodels.RegistrationViewModel
import valrara.cms.base.viewmodels.RegistrationViewModel.Companion.FRAGMENT_BIRTHDAY

import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BirthdayFragment : Fragment() {
    private lateinit var binding: FragmentBirthdayBinding
    /**
     * Scoped to the navigation graph, so every screen in that graph shares this instance and the
     * entries survive moving between steps.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)
    /**
     * The buttons hold only display text, so the objects chosen in the dialogs are kept here for
     * parseFields.
     */
    private var selectedCharity: CharityOld? = null
    private var selectedStore: Stores? = null
    private var db: SQLDbHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBirthdayBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        db = SQLDbHelper.getDbHelper(context)
        loadInformation()
        setupUI()
        return binding.root
    }

    private fun loadInformation() {
        // Refills the buttons from earlier visits; a field left null keeps its layout text.
        viewModel.birthday?.let { binding.btnBirthday.text = it }
        if (viewModel.homeStoreID != null) {
            selectedStore = db?.getStore(viewModel.homeStoreID)
            selectedStore?.Description?.let { binding.btnHomeStore.text = getString(R.string.app_name) + " - " + it }
        }
        // Only "Fuel Rewards" changes the radio selection; any other value leaves the layout
        // default.
        if (viewModel.rewardProgram == "Fuel Rewards") binding.fuelProgram.isChecked = true
        if (viewModel.charity != null) {
            selectedCharity = viewModel.charity
            binding.btnCharity.text = selectedCharity.toString()
        }
    }

    private fun setupUI() {
        binding.btnContinue.setOnClickListener { view: View ->
            parseFields()
            val destination: NavDirections? = viewModel.getNextDirection(FRAGMENT_BIRTHDAY)
            // parseFields has already written this screen's values into the view model before it
            // is checked here; if there is no next step, this screen is the last one and
            // registration runs.
            if (viewModel.areFieldsFilled(FRAGMENT_BIRTHDAY)) {
                if (destination != null) {
                    view.findNavController().navigate(destination)
                } else {
                    viewModel.registerAccount(this)
                }
            }
        }

        binding.btnBirthday.setOnClickListener { v: View ->
            val calendar: Calendar = Calendar.getInstance()
            // This same calendar sets the picker's starting date and its maximum date.
            calendar.add(Calendar.YEAR, -18) // age requirement to participate in program -- no need to allow younger dates

            val currentYear: Int = calendar.get(Calendar.YEAR)
            val currentMonth: Int = calendar.get(Calendar.MONTH)
            val currentDayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)

            val builder = DatePickerDialog(
                v.context, DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    binding.btnBirthday.text = monthOfYear.toString() + "/" + dayOfMonth + "/" + year

                    // USED TO CALCULATE THE AGE
                    val sdf: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    val today: Calendar = Calendar.getInstance()
                    val dob: Calendar = Calendar.getInstance()
                    // Calendar.set(year, month, day), with the picker's zero-based month.
                    dob[year, monthOfYear] = dayOfMonth

                    var age: Int = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
                    // Year difference minus one if this year's birthday (month and day) is still
                    // ahead. For example, today March 1 and a birthday on April 2: 30 years becomes 29.
                    if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.MONTH) * 100 + dob.get(Calendar.DAY_OF_MONTH)) age-- // birthday not yet reached this year

                    if (age < getString(R.string.birthdate_min_age).toInt()) {
                        val bar = Snackbar.make(binding.btnContinue, getString(R.string.birthdate_min_age_warning) + " " + getString(R.string.birthdate_min_age) + " " + getString(R.string.birthdate_min_age_warning_2), Snackbar.LENGTH_SHORT)
                        bar.show()
                        // Puts back the placeholder, which parseFields treats as no birthday.
                        binding.btnBirthday.text = "Select Birthday" // this is being used to force user to pick a valid age
                    } else {
                        // Replaces the raw text written above; formatting dob gives a one-based,
                        // zero-padded month, for example a picker month of 2 and day 5 become
                        // 03/05.
                        binding.btnBirthday.text = sdf.format(dob.time) // this is being used to ensure proper format of date for validation
                    }
                }, currentYear, currentMonth, currentDayOfMonth
            )
            // selectable dates range from 1900 up to 18 years ago
            builder.datePicker.maxDate = calendar.time.time
            calendar[1900, currentMonth] = currentDayOfMonth
            builder.datePicker.minDate = calendar.time.time
            builder.show()
            binding.btnBirthday.error = null
        }

        binding.btnHomeStore.setOnClickListener { view: View ->
            val storeDialog = AlertDialog.Builder(view.context)
            storeDialog.setTitle("Choose a Home Store")

            val dialogView = layoutInflater.inflate(R.layout.register_store_selection, null)
            val list: ListView = dialogView.findViewById(R.id.storeSelectionList)

            list.adapter = RegistrationStoresAdapter(view.context, viewModel.storeList)
            storeDialog.setView(dialogView)
            storeDialog.setCancelable(true)

            // The dialog is built before the list listener so a click can dismiss it.
            val dialog: Dialog = storeDialog.create()
            list.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
                val adapter: RegistrationStoresAdapter = parent.adapter as RegistrationStoresAdapter
                // Keeps the whole store object because parseFields needs its StoreID, not the
                // shown description.
                val store: Stores = adapter.getItem(position)
                binding.btnHomeStore.text = getString(R.string.app_name) + " - " + store.Description
                selectedStore = store
                dialog.dismiss()
            }

            binding.btnHomeStore.error = null
            dialog.show()
        }

        binding.btnCharity.setOnClickListener { view: View ->
            val builder = AlertDialog.Builder(view.context)
            builder.setTitle("Choose a Charity")

            // The labels come from charityList in its own order, so the clicked index picks the
            // matching entry from that same list.
            builder.setItems(viewModel.charityList.map { it.toString() }.toTypedArray()) { _: DialogInterface?, which: Int ->
                binding.btnCharity.text = viewModel.charityList[which].toString()
                selectedCharity = viewModel.charityList[which]
            }
            binding.btnCharity.error = null
            builder.show()
        }

        // Progress reflects this step's position among the registration steps.
        binding.progressBar.progress = viewModel.getProgress(FRAGMENT_BIRTHDAY)
        binding.progressBar.max = viewModel.progressMax
    }

    private fun parseFields() {
        // Clears every field first so a value emptied on this screen does not survive from an
        // earlier pass.
        viewModel.birthday = null
        viewModel.homeStoreID = null
        viewModel.rewardProgram = null
        viewModel.charity = null

        // items[0] to items[3] are read as the settings for birthday, home store, reward program
        // and charity, in that order.
        val items = viewModel.getItems(FRAGMENT_BIRTHDAY)

        val birthday: String = binding.btnBirthday.text.toString()
        // A blank field is only flagged when its item is required; otherwise it simply stays null.
        if (birthday != "Select Birthday") viewModel.birthday = birthday
        else if (items[0].isRequired && birthday == "Select Birthday") binding.btnBirthday.error = resources.getString(R.string.reg_field_empty)

        val store: String = binding.btnHomeStore.text.toString()
        // A single-store setup supplies its own store ID and ignores the button.
        if (HomeStore.isSingleStore(context)) {
            viewModel.homeStoreID = HomeStore.getSingleStoreID(context)
        } else if (store != "Select Home Store") {
            viewModel.homeStoreID = selectedStore?.StoreID
            // A picked store is also saved through HomeStore, besides going into the view model.
            HomeStore.setHomeStore(context, selectedStore?.StoreID)
        } else if (items[1].isRequired && store == "Select Home Store") {
            binding.btnHomeStore.error = resources.getString(R.string.reg_field_empty)
        }

        // Fuel is chosen whenever grocery is not checked.
        val programChoice: String = if (binding.groceryProgram.isChecked) "Grocery Rewards" else "Fuel Rewards"
        // The program is kept only when its item is shown; a hidden item leaves rewardProgram
        // null.
        if (!items[2].isGone) viewModel.rewardProgram = programChoice

        val charity: String = binding.btnCharity.text.toString()
        // The charity object comes from the last dialog pick or from the value restored in
        // loadInformation.
        if (charity != "Select Charity") viewModel.charity = selectedCharity
        else if (items[3].isRequired && charity == "Select Charity") binding.btnCharity.error = resources.getString(R.string.reg_field_empty)

    }
}
