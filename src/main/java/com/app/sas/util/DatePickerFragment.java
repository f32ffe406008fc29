/*
 * Opens a date picker dialog set to today and writes the picked date onto the button it was given,
 * in two forms.
 */
package com.app.sas.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for a button: the picked date goes on it as text day/month/year and as tag
 * yyyy-MM-dd.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    Button button;

    public DatePickerFragment(Button button) {
        this.button = button;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month arrives zero-based, so day 5 of the third month arrives as month 2 and shows
        // as 5/3/ followed by the year, without padding.
        button.setText(day + "/" + (month + 1) + "/" + year);
        // Locale.US keeps the digits ASCII in every device locale, and the padding gives a
        // sortable form: the same pick becomes the year followed by -03-05.
        button.setTag(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }
}
