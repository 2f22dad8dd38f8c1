/*
 * Search bar widget that inflates its layout and passes the trimmed query to a SearchViewListener,
 * then hides the soft keyboard. A search fires when the search button is clicked or the keyboard's
 * search action is sent. A listener must be set before either can happen, since search calls it
 * without a null check.
 */
package com.vn.veldeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.utils.AppPreferences;

public class SearchView extends LinearLayout implements View.OnClickListener {
	/**
	 * Field initializers run after the super constructor, so getContext already returns the
	 * constructor's context here and initView can use it.
	 */
	private Context mContext = getContext();
	private EditText searchText;
	private ImageButton searchButton;
	private SearchViewListener searchViewListener;

	public SearchView(Context context) {
		super(context);
		initView();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		new AppPreferences(mContext);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_search, this);
		searchButton = (ImageButton) view.findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		searchText = (EditText) view.findViewById(R.id.search_edit_text);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_button) {
			search();
		}
	}

	private void search() {
		// Leading and trailing spaces are dropped, so "  cats " is passed as "cats" and
		// whitespace-only input as an empty string.
		final String searchValue = searchText.getText().toString().trim();
		searchViewListener.onSearchClick(searchValue);
		hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, and flags 0 asks for the keyboard to be hidden
		// unconditionally.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	public void clearSearchText() {
		searchText.setText("");
	}

	public String getSearchText() {
		return searchText.getText().toString().trim();
	}

	public interface SearchViewListener {
		void onSearchClick(String searchValue);
	}

	public void setSearchViewListener(SearchViewListener searchViewListener) {
		this.searchViewListener = searchViewListener;
	}

}
