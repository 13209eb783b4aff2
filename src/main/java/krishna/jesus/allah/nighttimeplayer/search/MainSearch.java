/*
 * Hosts the search screen: a type spinner picks music, video, images or all files, an
 * auto-complete field suggests titles from MediaStore, and a voice button offers spoken phrases.
 * Picking a spinner entry saves its position in preferences, rebuilds the suggestion adapter for
 * that type and shows the matching result fragment. The search button, the keyboard search action,
 * a suggestion click and a chosen voice phrase all go through performSearch, which builds a new
 * result fragment from the field's text. mCurrentTypePosition is the shared state that decides
 * both the suggestion query and which result fragment is created.
 */
package krishna.jesus.allah.nighttimeplayer.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.SearchCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerSearchAdapter;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MainSearch extends MainBase {

	// Spinner positions of the search types
	private static final int MEDIA_MUSIC = 0;
	private static final int MEDIA_VIDEO = 1;
	private static final int MEDIA_IMAGES = 2;
	private static final int MEDIA_FILES = 3;

	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult to pick out
	 * the speech result.
	 */
	private static final int REQUEST_VOICE_SEARCH = 20;
	
	/**
	 * Suggestion adapter; it stays null until the first spinner selection runs initSearch, which
	 * is why performSearch checks it.
	 */
	private SimpleCursorAdapter mAutocompleteSearchAdapteer;
	/**
	 * Dialog listing voice results, kept in a field so the list's item listener, created before
	 * the dialog exists, can dismiss it.
	 */
	private AlertDialog ad = null;
	private Button mSearchButton;
	private AutoCompleteTextView mAutocompleteSearch;
	/**
	 * Index of the selected spinner entry, compared with the MEDIA_* constants to choose both the
	 * content URI and the result fragment.
	 */
	private int mCurrentTypePosition;
	private Fragment mSearchFragment = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the superclass call; the view it returns must contain every id looked up
		// below.
		mLayout = R.layout.fragment_main_search;
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mTypeSpinner = (Spinner) view.findViewById(R.id.spinnerType);
		mMenuButton = (ImageButton) view.findViewById(R.id.menuButton);
		mSearchButton = (Button) view.findViewById(R.id.searchButton);
		mMenuButton.setImageResource(R.drawable.ic_search);
		mAutocompleteSearch = (AutoCompleteTextView) view.findViewById(R.id.searchEdit);
		mMenuButton.setOnClickListener(this);
		
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
		
		mAutocompleteSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search and is consumed; returning
				// false leaves other actions to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
			        return true;
			    }
				return false;
			}
		});
		
		// The spinner listener installed here reads mAutocompleteSearch, so that field must
		// already be assigned.
		initVoiceSearch(view);
		initSpinnerType();
		return view;
	}
	
	/**
	 * Init voice input for searching all data on the phone
	 * @param view
	 */
	private void initVoiceSearch(View view){
		ImageButton mVoiceSearch = (ImageButton) view.findViewById(R.id.voiceButton);
		View.OnClickListener oclSearch = new View.OnClickListener() {           
            @Override
            public void onClick(View view) { 
            	// Free-form recognition with a prompt; the phrases come back to onActivityResult
            	// under REQUEST_VOICE_SEARCH.
            	Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            	voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            	voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
            	startActivityForResult(voiceIntent, REQUEST_VOICE_SEARCH);

            }
        };
        mVoiceSearch.setOnClickListener(oclSearch);
	}
	
	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A cancelled recognition or any other request code is ignored without feedback.
	    if (requestCode == REQUEST_VOICE_SEARCH && resultCode == Activity.RESULT_OK){
	    	ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	    	
	    	// Recognition can return several candidate phrases, so the user picks one from a list;
	    	// an empty list shows a nothing-found toast instead.
	    	if(results != null && results.size() > 0){
	    		Activity activity = getActivity();
	    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    		ListView resultList = new ListView(activity);
	    		resultList.setAdapter(new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1, results));         
	    		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {                
		    		@Override
		    		public void onItemClick(AdapterView<?> parent, 
		    				View v, int position,long id) {
		    			// A chosen phrase is copied into the field, searched with, and then the
		    			// dialog is closed.
		    			String text = (String)parent.getItemAtPosition(position);
		    			mAutocompleteSearch.setText(text);
		    			performSearch();
		    			ad.dismiss();                	
		    		}
	    		});
	    		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {                   
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();                    
	    			}
	    		});
	    		ad = builder.create();
	    		ad.setView(resultList);
	    		ad.show();
	    		Log.i("REQUEST_VOICE_SEARCH", results.toString() );
	    		
	    	}else{
	    		Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
	    	}
	    }

	}
	
	/**
	 * Initialize searching field for data
	 */
	protected void initSearch() {
		// Both are fixed MediaStore column names, used as the displayed column, in the filter
		// query and by the string converter.
		final String title = getTitleColumn();
		final String mime_type = getMimeColumn();
		// A new adapter is built on every type change and given the type position; it starts with
		// a null cursor and gets rows only through the filter provider below.
		mAutocompleteSearchAdapteer = new SearchCursorAdapter(getActivity(), mCurrentTypePosition, R.layout.row_search_dropdoun, null,
				new String[] { title },
	            new int[] { R.id.title }, title, mime_type );
		mAutocompleteSearchAdapteer.setDropDownViewResource(R.layout.row_search_dropdoun);
		mAutocompleteSearch.setAdapter(mAutocompleteSearchAdapteer);
		// Choosing a suggestion searches at once with the field's text, which the converter below
		// has set to that row's title.
		mAutocompleteSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				performSearch();
			}
		});

		// Set the filter to define the cursor
		// which is constrained on the fly by the
		// AutocompleteTextView's text
		mAutocompleteSearchAdapteer
				.setFilterQueryProvider(new FilterQueryProvider() {
					@Override
					public Cursor runQuery(CharSequence constraint) {

						// Called on each filter pass with the typed text; the returned cursor
						// becomes the adapter's suggestion data.
						return getSearchCursor(constraint, title, mime_type);
					}
				});

		// Set this to change the string shown on the
		// edittext when selecting one of the option.
		mAutocompleteSearchAdapteer
				.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
					@Override
					public CharSequence convertToString(Cursor cur) {
						int index = cur.getColumnIndex(title);
						return cur.getString(index);
					}
				});
	}
	
	private String getTitleColumn(){
		return MediaStore.MediaColumns.TITLE;
	}
	
	private String getMimeColumn(){
		return MediaStore.MediaColumns.MIME_TYPE;
	}

	private Cursor getSearchCursor(CharSequence searchTerm, String title, String mime_type){
		// Wraps the term for a substring match, e.g. typed "love" becomes "%love%"; it is bound as
		// an argument rather than put into the SQL text.
		final String key = "%" + searchTerm + "%";
		// Audio is the fallback URI for any position outside the four constants.
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		switch (mCurrentTypePosition) {
		case MEDIA_MUSIC:
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			break;
		case MEDIA_VIDEO:
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			break;
		case MEDIA_IMAGES:
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			break;
		case MEDIA_FILES:
			// The Files table covers every kind of file, so a MIME filter is added below for this
			// type.
			uri = MediaStore.Files.getContentUri("external");
			break;
		default:
			break;
		}
		// The trailing space lets the files-only AND clause be appended directly.
		String selection = title + " LIKE ? ";
		String [] selectionArgs = {key};
		// _id is included because cursor adapters need that column.
		String [] colname = new String [] {"_id", title, mime_type, };
		if(mCurrentTypePosition == MEDIA_FILES){
			// Gives four placeholders bound in order by {key, "video%", "audio%", "image%"}, so
			// "love" matches only titles containing it whose MIME type starts with video, audio or
			// image.
			selection = selection + "AND (" + mime_type + " LIKE ? OR " + mime_type + " LIKE ? OR " + mime_type + " LIKE ?)";
			selectionArgs = new String [] {key, "video%", "audio%", "image%"};
		}
		// A null sort order leaves row order to the provider.
		return getActivity().getContentResolver().query(uri, colname, selection , selectionArgs, null);
	}
	
	/**
	 * Starting searching all data on the phone
	 */
	private void performSearch(){
		// changeCursor(null) closes the current suggestion cursor and empties the drop-down before
		// the page changes.
		if(mAutocompleteSearchAdapteer != null)
			mAutocompleteSearchAdapteer.changeCursor(null);
		 String mSearchTxt = mAutocompleteSearch.getText().toString();
		 MyUtils.hideQwuerty(getActivity(), mAutocompleteSearch);
		 changePage(getSearchFragment(mSearchTxt));
	}
	
	
	/**
	 * Get search fragment
	 * @param query
	 * @return fragment for the searching spesific type
	 */
	private Fragment getSearchFragment(String query){
		// Stays null for any position other than the four constants.
		Fragment fragment = null;
		switch (mCurrentTypePosition) {
		case MEDIA_MUSIC:
			fragment = SearchMusic.createInstance(query);
			break;
		case MEDIA_VIDEO:
			fragment = SearchVideo.createInstance(query);
			break;
		case MEDIA_IMAGES:
			fragment = SearchImage.createInstance(query);
			break;
		case MEDIA_FILES:
			fragment = SearchAllTypes.createInstance(query);
			break;
		default:
			break;
		}
		return fragment;
	}
	
	protected void initSpinnerType() {
		// Label order must follow the MEDIA_* constants, because spinner positions are used as
		// those values.
		String[] searchTypes = new String[]{getString(R.string.music), getString(R.string.video),
				getString(R.string.images), getString(R.string.all_files)};
		mAdapterType = new SpinnerSearchAdapter(getActivity(), searchTypes);
		mAdapterType.setDropDownViewResource(R.layout.row_spinner_image_dropdown);
		mTypeSpinner.setAdapter(mAdapterType);
		mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The position is saved so the same type comes back next time; the suggestion
				// adapter is then rebuilt for it and the result page reloaded with the current
				// text.
				MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_SEARCH", position);
				mCurrentTypePosition = position;
				initSearch();
				mSearchFragment = getSearchFragment(""+mAutocompleteSearch.getText().toString());
				changePage(mSearchFragment);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
		
		// A stored position at or beyond the adapter count, e.g. 5 with four types, falls back to
		// 0.
		int position = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_SEARCH", 0);
		if(position < mAdapterType.getCount()){
			mTypeSpinner.setSelection(position);
		}else{
			mTypeSpinner.setSelection(0);
		}
	}
	
	@Override
	protected void showSort() {
		// do nothing
	}

}
