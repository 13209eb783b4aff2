/*
 * Gives the main media pages one shared header: a navigation menu, a multi-select action menu, a
 * filter box, a sort button and a toggle for the host activity's player bar. Every clickable view
 * is routed to the single onClick switch. Each multi-select action asks hideSubMenuAndReturnInfo
 * for a snapshot of the selection held by the content fragment in R.id.conteiner, which is a
 * DBFragment or BaseFolders. It then deletes, favorites, shares, moves, copies or zips those
 * items. The view fields are bound in onCreateView, so the click handlers need it to have run
 * first.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.FoldersAdapter;
import krishna.jesus.allah.nighttimeplayer.adapter.MultiplySelectableCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.favorite.MainFavorite;
import krishna.jesus.allah.nighttimeplayer.folders.BaseFolders;
import krishna.jesus.allah.nighttimeplayer.folders.MainFolders;
import krishna.jesus.allah.nighttimeplayer.image.MainImage;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToOtherPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.MultiSelectInfo;
import krishna.jesus.allah.nighttimeplayer.music.MainMusic;
import krishna.jesus.allah.nighttimeplayer.search.MainSearch;
import krishna.jesus.allah.nighttimeplayer.util.DirectoryChooserDialog;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;
import krishna.jesus.allah.nighttimeplayer.video.MainVideo;
import krishna.jesus.allah.nighttimeplayer.views.MyEditText;

/**
 * Subclasses supply showSort and may assign mLayout before onCreateView inflates it.
 */
public abstract class MainBase extends BaseFragment implements View.OnClickListener {

	protected MyEditText mFilterEdit;
	protected Button mFilterClose;
	protected ImageButton mMenuButton;

	protected ImageButton mSortButton, mFilterButton, mSwitchPlayerBar;

	protected RelativeLayout mFilterSec;

	/**
	 * Holds either the navigation menu or the multi-select menu. hideSubMenu uses its visibility
	 * to decide whether a menu is open.
	 */
	protected FrameLayout mConteinerSubmenu;
	protected ArrayAdapter<String> mAdapterType, mAdapterMenu;

	/**
	 * Order-by text meaning newest date_added first.
	 */
	protected static final String sort = "date_added DESC";
	protected AdapterView<SpinnerAdapter> mMenuSpinner;
	/**
	 * Any layout assigned here must contain switchPlayerBar, menuButton and conteinerSubmenu,
	 * because onCreateView uses those without null checks.
	 */
	protected int mLayout = R.layout.fragment_main;
	protected Spinner mTypeSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is rebuilt on configuration change instead of being kept across it.
		setRetainInstance(false);

		// Remember which main page was opened last
		Class<?> pageClass = getClass();
		// Any subclass not matched below keeps 0, the same index as music. MainFolders, for
		// example, stores 3.
		int lastPage = 0;

		if (pageClass == MainMusic.class) {
			lastPage = 0;
		} else if (pageClass == MainVideo.class) {
			lastPage = 1;
		} else if (pageClass == MainImage.class) {
			lastPage = 2;
		} else if (pageClass == MainFolders.class) {
			lastPage = 3;
		} else if (pageClass == MainFavorite.class) {
			lastPage = 4;
		} else if (pageClass == MainSearch.class) {
			lastPage = 5;
		}

		// Written on every creation of a page, so the stored value always names the page created
		// most recently.
		MyUtils.putPrefInt(getActivity(), "SELECTED_PAGE", lastPage);

	}

	@Override
	public void onClick(View view) {

		// Ids come from the header layout and from the menu layouts inflated in showMenu and
		// showSubMenu. An id with no matching case does nothing.
		switch (view.getId()) {
		case R.id.filterClose:
			hideFilter();
			break;
		case R.id.filterButton:
			showFilter();
			break;
		case R.id.switchPlayerBar:
			switchPlayerBar();
			break;

		case R.id.menuButton:
			showMenu();
			break;
		case R.id.menuSetting:
			hideMenu();
			// Settings opens as a separate activity instead of replacing the page.
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		case R.id.menuMusic:
			// Each page entry builds a new fragment and swaps it into R.id.main through
			// changeMainPage.
			hideMenuAndChangePage(new MainMusic());
			break;
		case R.id.menuVideo:
			hideMenuAndChangePage(new MainVideo());
			break;
		case R.id.menuImager:
			hideMenuAndChangePage(new MainImage());
			break;
		case R.id.menuFolders:
			hideMenuAndChangePage(new MainFolders());
			break;
		case R.id.menuFavorite:
			hideMenuAndChangePage(new MainFavorite());
			break;
		case R.id.menuSearch:
			hideMenuAndChangePage(new MainSearch());
			break;
		case R.id.sortButton:

			showSort();
			break;

		case R.id.menuLike:
			menuLike();
			break;
		case R.id.menuDelete:
			menuDelete();
			break;
		case R.id.menuShare:
			menuShare();
			break;
		case R.id.menuMoveToPlaylist:
			menuMoveToPlaylist();
			break;
		case R.id.menuMoveToFolder:
			// The toast appears before the directory chooser opens, so it announces the action
			// rather than its result.
			Toast.makeText(getActivity(), R.string.move_to_folder,
					Toast.LENGTH_SHORT).show();
			menuMoveToFolder();
			break;
		case R.id.menuCopyToFolder:
			Toast.makeText(getActivity(), R.string.copy_to_folder,
					Toast.LENGTH_SHORT).show();
			menuCopyToFolder();
			break;
		case R.id.menuCreateArchive:
			Toast.makeText(getActivity(), R.string.create_zip_files,
					Toast.LENGTH_SHORT).show();
			menuCreateArchive();
			break;
		}
	}

	/**
	 * Closes the menu, copies the selection out of the content fragment's adapter and then clears
	 * it, so the list leaves multi-select before the action runs. Returns null when the fragment
	 * is neither type or has no adapter, and every caller then does nothing.
	 */
	private MultiSelectInfo hideSubMenuAndReturnInfo() {
		hideMenu();
		android.app.Fragment fragment = getFragmentManager().findFragmentById(
				R.id.conteiner);

		MultiSelectInfo selectedInfo = null;
		if (fragment instanceof DBFragment) {
			MultiplySelectableCursorAdapter adapter = ((DBFragment) fragment)
					.getAdapter();
			if (adapter != null) {
				selectedInfo = adapter.getSelectedInfo();
				adapter.clearSelection();
				// The same log tag is used for every action, not only delete.
				Log.i("menuDelete()", selectedInfo.toString());
			}
		} else if (fragment instanceof BaseFolders) {

			FoldersAdapter adapter = ((BaseFolders) fragment).getAdapter();
			if (adapter != null) {
				selectedInfo = adapter.getSelectedInfo();
				adapter.clearSelection();
				Log.i("menuDelete()", selectedInfo.toString());
			}
		}

		return selectedInfo;
	}

	/**
	 * Returns true if anything was closed, either an open menu or a visible player bar. Selection
	 * is cleared here without being read.
	 */
	public boolean hideSubMenu() {
		boolean result = false;
		if (mConteinerSubmenu.getVisibility() == View.VISIBLE) {
			hideMenu();
			android.app.Fragment fragment = getFragmentManager()
					.findFragmentById(R.id.conteiner);
			if (fragment instanceof DBFragment) {
				MultiplySelectableCursorAdapter adapter = ((DBFragment) fragment)
						.getAdapter();
				if (adapter != null) {
					adapter.clearSelection();
				}
			} else if (fragment instanceof BaseFolders) {

				FoldersAdapter adapter = ((BaseFolders) fragment).getAdapter();
				if (adapter != null) {
					adapter.clearSelection();
				}
			}
			result = true;
		}
		// hideMenu has already hidden the bar when a menu was open, so this check only sets the
		// result when no menu was showing.
		if (hidePlayerBar()) {
			result = true;
		}
		return result;
	}

	private void menuLike() {

		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			// Applied to the whole selection in one batch call, with no confirmation dialog.
			MySql.removeAddFavoriteBatch(getActivity(), selectedInfo);
		}

	}

	private void menuDelete() {
		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			final Activity context = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String title = context.getString(R.string.remove_from_phone);
			builder.setTitle(title);
			// With three items selected, the message is the title, then " 3 ", then the items
			// word, then " ?".
			builder.setMessage(title + " "
					+ selectedInfo.getmSelectedIds().size() + " "
					+ context.getString(R.string.items) + " ?");

			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Nothing is removed on cancel, but the selection has already been
							// cleared either way.
							MySql.removeMedia(getActivity()
									.getApplicationContext(), selectedInfo);
						}
					});

			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	private void menuMoveToPlaylist() {
		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			final Activity context = getActivity();

			// The keys of the selection map are item ids. The values are file paths, as the copy
			// and share actions show.
			ArrayList<String> ids = new ArrayList<>(selectedInfo
					.getmSelectedIds().keySet());

			// Joins the ids with commas and no trailing comma: ids 5, 9 and 12 give "5,9,12".
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < ids.size(); i++) {
				builder.append(ids.get(i));
				if (i + 1 < ids.size()) {
					builder.append(",");
				}
			}

			MediaType type = selectedInfo.getmMediaType();
			// Request code 40. The count is sent as a string, and the media type as its enum name.
			startActivityForResult(
					new Intent(context,
							MoveToOtherPlaylistBatchActivity.class)
							.putExtra("ids", builder.toString())
							.putExtra("type", type.name())
							.putExtra("size", ids.size() + ""), 40);
		}
	}

	private void menuMoveToFolder() {
		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			// Move keeps each id with its path, while copy and archive need only the paths.
			final ArrayList<Pair<String, String>> paths = new ArrayList<>();

			for (Map.Entry<String, String> entry : selectedInfo
					.getmSelectedIds().entrySet()) {
				paths.add(Pair.create(entry.getKey(), entry.getValue()));
			}

			DirectoryChooserDialog folder = new DirectoryChooserDialog(
					getActivity(),
					new DirectoryChooserDialog.ChosenDirectoryListener() {
						@Override
						public void onChosenDir(String chosenDir) {
							Log.i("onChosenDir()", chosenDir + "");

							MyUtils.moveToFoler(getActivity(), chosenDir, paths);

						}
					});
			// The chooser works asynchronously, and the listener runs only after a directory is
			// picked.
			folder.chooseDirectory();
		}
	}

	private void menuCopyToFolder() {
		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {

			final ArrayList<String> paths = new ArrayList<>(selectedInfo
					.getmSelectedIds().values());

			DirectoryChooserDialog folder = new DirectoryChooserDialog(
					getActivity(),
					new DirectoryChooserDialog.ChosenDirectoryListener() {
						@Override
						public void onChosenDir(String chosenDir) {
							Log.i("onChosenDir()", chosenDir + "");

							MyUtils.copyToFoler(getActivity(), chosenDir, paths);

						}
					});
			folder.chooseDirectory();
		}
	}

	private void menuCreateArchive() {
		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			final Activity context = getActivity();

			final ArrayList<String> paths = new ArrayList<>(selectedInfo
					.getmSelectedIds().values());

			DirectoryChooserDialog folder = new DirectoryChooserDialog(
					getActivity(),
					new DirectoryChooserDialog.ChosenDirectoryListener() {
						@Override
						public void onChosenDir(final String chosenDir) {
							Log.i("onChosenDir()", chosenDir + "");

							// Once the directory is chosen, a second dialog asks for the archive
							// name.
							final View inflate = LayoutInflater.from(context)
									.inflate(R.layout.dialog_name, null);

							final MyEditText name = (MyEditText) inflate
									.findViewById(R.id.name);

							// Prefilled with a year-month-day-hour-minute-second timestamp
							// separated by dashes.
							name.setText(new SimpleDateFormat(
									"yyyy-MM-dd-HH-mm-ss").format(new Date()));
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);

							builder.setTitle(R.string.title_name);

							builder.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String text = name.getText()
													.toString();
											// If the field was cleared, a new timestamp taken when
											// OK is pressed becomes the name.
											if (TextUtils.isEmpty(text)) {
												text = new SimpleDateFormat(
														"yyyy-MM-dd-HH-mm-ss")
														.format(new Date());
											}
											MyUtils.createZip(getActivity(),
													chosenDir, paths, text);
										}
									});

							builder.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							AlertDialog alert = builder.create();
							// The custom view is attached after create and before show.
							alert.setView(inflate);
							alert.show();

						}
					});
			folder.chooseDirectory();
		}
	}

	private void menuShare() {

		final MultiSelectInfo selectedInfo = hideSubMenuAndReturnInfo();
		if (selectedInfo != null) {
			final ArrayList<Uri> uris = new ArrayList<>();
			final Collection<String> values = selectedInfo.getmSelectedIds()
					.values();

			MediaType type = selectedInfo.getmMediaType();

			final Activity ctx = getActivity();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share files.");
			// MUSIC, VIDEO and PHOTO get a wildcard MIME type. ALL_TYPES guesses a type from the
			// file names. Any other type leaves the intent type unset.
			switch (type) {
			case MUSIC:
				intent.setType("audio/*");
				break;
			case VIDEO:
				intent.setType("video/*");
				break;
			case PHOTO:
				intent.setType("image/*");
				break;

			case ALL_TYPES:

				String typeFile = null;
				HashSet<String> hashSet = new HashSet<>();
				for (String path : values) {

					// The guess uses the file name extension. Unknown extensions give no type and
					// are skipped.
					typeFile = URLConnection.guessContentTypeFromName(path);
					if (!TextUtils.isEmpty(typeFile)) {
						hashSet.add(typeFile);
					}
				}

				// Files of different types are offered as a zip archive instead
				if (hashSet.size() > 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setTitle(R.string.share_zip_archive);

					builder.setMessage(R.string.share_zip_archive_msg);

					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The archive name is "share_" followed by the same dashed
									// timestamp pattern.
									String text = "share_"
											+ new SimpleDateFormat(
													"yyyy-MM-dd-HH-mm-ss")
													.format(new Date());

									ArrayList<String> paths = new ArrayList<>(
											selectedInfo.getmSelectedIds()
													.values());
									MyUtils.createZipAndShare(ctx, paths, text);

								}
							});

					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					// The plain share intent is abandoned, and the zip-and-share path replaces it.
					return;
				}

				// At most one distinct type was found. typeFile becomes that type, also when the
				// last path gave no guess, and the type is set only when one was found.
				if (hashSet.size() == 1) typeFile = hashSet.iterator().next();
				Log.i("typeFile", typeFile + "");
				if (!TextUtils.isEmpty(typeFile)) {
					intent.setType(typeFile);
				}
				break;
			default:
				break;
			}
			Log.i("menuShare", values.toString());
			for (String path : values) {
				// Each selected path becomes a file URI for EXTRA_STREAM.
				uris.add(Uri.fromFile(new File(path)));
			}

			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// Checks that some activity can handle the intent; if none can, a toast is shown
			// instead.
			if (MyUtils.isCanLaunchIntent(ctx, intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(ctx, R.string.cannot_share, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * Called from the sortButton click.
	 */
	protected abstract void showSort();

	/**
	 * Removes the menu content before fading the container out. It also hides the player bar, so
	 * closing any menu closes the bar too.
	 */
	private void hideMenu() {
		mConteinerSubmenu.removeAllViews();
		MyUtils.setFadeOut(mConteinerSubmenu);
		hidePlayerBar();
	}

	private void hideMenuAndChangePage(BaseFragment fragment) {
		hideMenu();
		changeMainPage(fragment);
	}

	private boolean isShowMenu() {
		return mConteinerSubmenu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Inflates a new copy of the navigation menu on every call and wires its seven entries to
	 * onClick.
	 */
	private void showMenu() {

		View inflate = getActivity().getLayoutInflater().inflate(R.layout.menu,
				null);
		View menuFolders = inflate.findViewById(R.id.menuFolders);
		View menuSetting = inflate.findViewById(R.id.menuSetting);
		View menuMusic = inflate.findViewById(R.id.menuMusic);
		View menuVideo = inflate.findViewById(R.id.menuVideo);
		View menuImager = inflate.findViewById(R.id.menuImager);
		View menuFavorite = inflate.findViewById(R.id.menuFavorite);
		View menuSearch = inflate.findViewById(R.id.menuSearch);
		menuFolders.setOnClickListener(this);
		menuSetting.setOnClickListener(this);
		menuMusic.setOnClickListener(this);
		menuVideo.setOnClickListener(this);
		menuImager.setOnClickListener(this);
		menuFavorite.setOnClickListener(this);
		menuSearch.setOnClickListener(this);
		mConteinerSubmenu.addView(inflate);
		MyUtils.setFadeIn(mConteinerSubmenu);
	}

	/**
	 * Removes whatever menu was showing, then shows the multi-select actions. The vibration marks
	 * the switch into selection mode.
	 */
	public void showSubMenu() {
		MyUtils.vibrate(getActivity(), 100);
		mConteinerSubmenu.removeAllViews();
		View inflate = getActivity().getLayoutInflater().inflate(
				R.layout.menu_multiselect, null);
		View menuLike = inflate.findViewById(R.id.menuLike);
		View menuDelete = inflate.findViewById(R.id.menuDelete);
		View menuShare = inflate.findViewById(R.id.menuShare);
		View menuMoveToPlaylist = inflate.findViewById(R.id.menuMoveToPlaylist);
		View menuMoveToFolder = inflate.findViewById(R.id.menuMoveToFolder);
		View menuCopyToFolder = inflate.findViewById(R.id.menuCopyToFolder);
		View menuCreateArchive = inflate.findViewById(R.id.menuCreateArchive);
		menuCreateArchive.setOnClickListener(this);
		menuCopyToFolder.setOnClickListener(this);
		menuMoveToFolder.setOnClickListener(this);
		menuDelete.setOnClickListener(this);
		menuShare.setOnClickListener(this);
		menuLike.setOnClickListener(this);
		// Only on the favorites page does the like button show the unlike icon and the
		// move-to-playlist entry become visible and clickable.
		if (getClass() == MainFavorite.class) {
			((ImageButton) menuLike).setImageResource(R.drawable.ic_unlike);
			menuMoveToPlaylist.setVisibility(View.VISIBLE);
			menuMoveToPlaylist.setOnClickListener(this);

		}
		mConteinerSubmenu.addView(inflate);
		MyUtils.setFadeIn(mConteinerSubmenu);
	}

	private void showFilter() {
		// The player bar is hidden first, so the filter box is shown with the bar closed.
		hidePlayerBar();
		MyUtils.setFadeIn(mFilterSec);
	}

	private void hideFilter() {
		MyUtils.setFadeOut(mFilterSec);
		// Also hides the soft keyboard still attached to the filter field.
		MyUtils.hideQwuerty(getActivity(), mFilterEdit);
	}

	/**
	 * Returns true only when the bar was visible and is now fading out. It also resets the toggle
	 * icon to "open".
	 */
	protected boolean hidePlayerBar() {
		LinearLayout playerBar = getPlayerActivity().getPlayerBar();
		if (playerBar != null && playerBar.getVisibility() == View.VISIBLE) {
			MyUtils.setFadeOut(playerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
			return true;
		}
		return false;
	}

	/**
	 * The host activity must be a PlayerActivity, or this cast throws a ClassCastException.
	 */
	private PlayerActivity getPlayerActivity() {
		return (PlayerActivity) getActivity();
	}

	/**
	 * Flips the bar's visibility and swaps the toggle icon to match. Nothing happens if the
	 * activity has no bar.
	 */
	protected void switchPlayerBar() {
		LinearLayout playerBar = getPlayerActivity().getPlayerBar();
		if (playerBar != null) {
			if (playerBar.getVisibility() == View.VISIBLE) {
				MyUtils.setFadeOut(playerBar);
				mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
			} else {
				MyUtils.setFadeIn(playerBar);
				mSwitchPlayerBar.setImageResource(R.drawable.ic_close_bar);
			}

		}
	}

	@Override
	protected void changePage(android.app.Fragment fragment) {
		Log.i("changePage", "changePage");
		if (fragment != null)
			getActivity().getFragmentManager().beginTransaction()
					.replace(R.id.conteiner, fragment).commit();

	}

	protected void initFilter() {

		// Every text change passes the full current text to the content fragment's filter. Other
		// fragment types ignore typing.
		mFilterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				android.app.Fragment fragment = getActivity()
						.getFragmentManager().findFragmentById(R.id.conteiner);
				if (fragment instanceof DBFragment) {
					((DBFragment) fragment).filter(s.toString());
				} else if (fragment instanceof BaseFolders) {
					((BaseFolders) fragment).filter(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Not attached to the container here, because the framework attaches the returned view.
		View layout = inflater.inflate(mLayout, container, false);

		mSwitchPlayerBar = (ImageButton) layout
				.findViewById(R.id.switchPlayerBar);

		mMenuButton = (ImageButton) layout.findViewById(R.id.menuButton);
		mFilterButton = (ImageButton) layout.findViewById(R.id.filterButton);
		mSortButton = (ImageButton) layout.findViewById(R.id.sortButton);
		mConteinerSubmenu = (FrameLayout) layout
				.findViewById(R.id.conteinerSubmenu);
		// The menu container and the filter section both start hidden.
		MyUtils.setFadeOut(mConteinerSubmenu);
		mFilterEdit = (MyEditText) layout.findViewById(R.id.filterEdit);
		mFilterClose = (Button) layout.findViewById(R.id.filterClose);
		mFilterSec = (RelativeLayout) layout.findViewById(R.id.filterSec);
		MyUtils.setFadeOut(mFilterSec);

		mSwitchPlayerBar.setOnClickListener(this);
		mMenuButton.setOnClickListener(this);
		mConteinerSubmenu.setOnClickListener(this);

		// The filter, close and sort views are optional, so layouts without them still work.
		if (mFilterEdit != null) {
			initFilter();
		}
		if (mFilterClose != null) {
			mFilterClose.setOnClickListener(this);
		}

		if (mFilterButton != null) {
			mFilterButton.setOnClickListener(this);
		}
		if (mSortButton != null) {
			mSortButton.setOnClickListener(this);
		}

		Log.i("onCreateView", "");
		return layout;
	}

	protected void changeMainPage(android.app.Fragment fragment) {
		if (fragment != null) {
			Log.i("changeMainPage", fragment.getClass().getSimpleName());

			getFragmentManager().beginTransaction()
					.replace(R.id.main, fragment).commit();

		}
	}

}
