/*
 * Shows five category tiles, tracks which ones the user has picked, and saves the picks as a JSON
 * array of category names. onCreate takes the shared preferences store first. onCreateView then
 * binds the tiles, restores the last saved picks, and shows the continue button if any pick
 * exists. Each tile click toggles the tile and adds or removes its entry in hashMap, and the map's
 * size decides whether the continue button is visible. Continue stores the array under
 * "selected_categories", passes it to MainActivity, leaves the back stack, removes this fragment
 * and calls the listener.
 */
package com.telriza.actresshotpictures.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment used to select and change the categories.
 */
public final class ChooseCategory extends Fragment implements View.OnClickListener {

    public static final Companion Companion;

    public MySharedPreferences sharedPreference;
    private Listener listener;

    private TextView continue_button;
    /**
     * Maps a tile key to the category name that gets saved, for example "tamil" to "kollywood".
     * Its values become the saved array, and its size controls the continue button.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    private RelativeLayout tamil, hindi, telugu, malayalam, kannada;

    /**
     * Companion object for creating this fragment of type {@link ChooseCategory }
     */
    public static final class Companion {
        /**
         * The listener is set through a plain setter, not fragment arguments. A fragment rebuilt
         * by the system therefore starts without one, and save then skips finish.
         */
        public final ChooseCategory newInstance(Listener listener) {
            ChooseCategory selectCategory = new ChooseCategory();
            selectCategory.setListener(listener);
            return selectCategory;
        }

        private Companion() {
        }
    }

    /**
     * Restores saved picks. For example, stored ["kollywood","kannada"] selects the tamil and
     * kannada tiles, fills the map with tamil=kollywood and kannada=kannada, and shows continue.
     */
    private final void loadCategories() {
        try {
            String selected_category = getSharedPreference().getString("selected_categories");
            // Null means nothing has been saved yet, so no tile is selected and the continue
            // button keeps its layout visibility.
            if (selected_category != null) {
                JSONArray jsonArray = new JSONArray(selected_category);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Names outside the five are skipped, and a repeated name overwrites the same
                    // map key, so the map holds at most five entries.
                    if ("bollywood".equals(jsonArray.get(i))) {
                        if (this.hindi != null) {
                            this.hindi.setSelected(true);
                        }
                        hashMap.put("hindi", "bollywood");
                    } else if ("kollywood".equals(jsonArray.get(i))) {
                        if (this.tamil != null) {
                            this.tamil.setSelected(true);
                        }
                        hashMap.put("tamil", "kollywood");
                    } else if ("tollywood".equals(jsonArray.get(i))) {
                        if (this.telugu != null) {
                            this.telugu.setSelected(true);
                        }
                        hashMap.put("telugu", "tollywood");
                    } else if ("kannada".equals(jsonArray.get(i))) {
                        if (this.kannada != null) {
                            this.kannada.setSelected(true);
                        }
                        hashMap.put("kannada", "kannada");
                    } else if ("malayalam".equals(jsonArray.get(i))) {
                        if (this.malayalam != null) {
                            this.malayalam.setSelected(true);
                        }
                        hashMap.put("malayalam", "malayalam");
                    }
                }
                if (hashMap.size() >= 1) {
                    if (this.continue_button != null) {
                        this.continue_button.setVisibility(View.VISIBLE);
                    }
                }
            }
            return;
        } catch (JSONException exc) {
            // Malformed stored JSON escapes as the original JSONException, unchecked, from
            // onCreateView.
            throw sneakyThrow(exc);
        }
    }

    /**
     * Rethrows the given exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T lets a checked exception leave without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees that branch end.
        throw (T) thrown;
    }

    @Override
    public void onClick(View it) {
        if (it != null) {
            // The toggle comes before the branches below, so they read the tile's new state:
            // selected adds the entry, deselected removes it.
            it.setSelected(!it.isSelected());
        }
        Integer viewId = it != null ? it.getId() : null;
        if (viewId != null) {
            if (viewId == R.id.tamil) {
                if (it.isSelected()) {
                    this.hashMap.put("tamil", "kollywood");
                } else {
                    this.hashMap.remove("tamil");
                }
            } else if (viewId == R.id.telugu) {
                if (it.isSelected()) {
                    this.hashMap.put("telugu", "tollywood");
                } else {
                    this.hashMap.remove("telugu");
                }
            } else if (viewId == R.id.bollywood) {
                if (it.isSelected()) {
                    this.hashMap.put("hindi", "bollywood");
                } else {
                    this.hashMap.remove("hindi");
                }
            } else if (viewId == R.id.malayalam) {
                if (it.isSelected()) {
                    this.hashMap.put("malayalam", "malayalam");
                } else {
                    this.hashMap.remove("malayalam");
                }
            } else if (viewId == R.id.kannada) {
                if (it.isSelected()) {
                    this.hashMap.put("kannada", "kannada");
                } else {
                    this.hashMap.remove("kannada");
                }
            }
        }
        // Deselecting the last tile empties the map and hides continue again.
        if (this.hashMap.size() >= 1) {
            if (this.continue_button != null) {
                this.continue_button.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.continue_button != null) {
                this.continue_button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is fetched here, before onCreateView runs loadCategories, which reads from it.
        setSharedPreference(MySharedPreferences.getInstance(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View inflater_view = inflater.inflate(R.layout.choose_category, container, false);
        this.tamil = inflater_view.findViewById(R.id.tamil);
        this.telugu = inflater_view.findViewById(R.id.telugu);
        this.hindi = inflater_view.findViewById(R.id.bollywood);
        this.malayalam = inflater_view.findViewById(R.id.malayalam);
        this.kannada = inflater_view.findViewById(R.id.kannada);
        if (this.tamil != null) {
            this.tamil.setOnClickListener( this);
        }
        if (this.hindi != null) {
            this.hindi.setOnClickListener( this);
        }
        if (this.telugu != null) {
            this.telugu.setOnClickListener( this);
        }
        if (this.malayalam != null) {
            this.malayalam.setOnClickListener(this);
        }

        if (this.kannada != null) {
            this.kannada.setOnClickListener(this);
        }

        this.continue_button = inflater_view.findViewById(R.id.continue_button);
        if (this.continue_button != null) {
            this.continue_button.setOnClickListener( new View.OnClickListener() {
                public void onClick(View view) {
                    onContinueClick( view);
                }
            });
        }
        // This runs after the tiles are bound so that setSelected reaches them. The map is a
        // field, so entries from an earlier view of this fragment stay in it.
        loadCategories();
        return inflater_view;
    }

    /** The continue button's click, also reachable through FragmentClickDispatcher type 0. */
    public static void onContinueClick(ChooseCategory fragment, View view) {
        fragment.onContinueClick(view);
    }

    private final void onContinueClick(View it) {
        ChooseCategory.this.save();
    }

    /**
     * Turns the map's values into a JSON array. For example, tamil=kollywood and kannada=kannada
     * become ["kollywood","kannada"], in HashMap iteration order, which is not defined.
     */
    private final void save() {
        try {
            JSONArray cat = new JSONArray();
            Iterator<Map.Entry<String, String>> iterator = this.hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                cat.put(iterator.next().getValue());
            }
            String text = cat.toString();
            this.getSharedPreference().add("selected_categories", text, "string");
            // MainActivity gets the same text that was just stored, so both hold the same list.
            MainActivity.Companion.setCategories(text);
            FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null) {
                // popBackStack is queued, not run at once. A separate transaction then removes
                // this fragment.
                fragmentManager.popBackStack();
            }

            FragmentTransaction transaction;
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            } else {
                transaction = null;
            }

            if (transaction != null) {
                transaction.remove(this);
            }
            if (transaction != null) {
                transaction.commit();
            }
            // finish runs last and only when every earlier step succeeded, because an exception
            // jumps straight to the catch.
            if (this.listener != null) {
                this.listener.finish();
            }
            return;
        } catch (Exception exc) {
            // Failures while saving are ignored.
        }
    }

    public final  Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final MySharedPreferences getSharedPreference() {
        return this.sharedPreference;
    }

    public final void setSharedPreference(MySharedPreferences value) {
        this.sharedPreference = value;
    }

    public final TextView getContinue_button() {
        return this.continue_button;
    }

    public final void setContinue_button(TextView value) {
        this.continue_button = value;
    }

    public final HashMap<String, String> getHashMap() {
        return this.hashMap;
    }

    public final RelativeLayout getTamil() {
        return this.tamil;
    }

    public final void setTamil(RelativeLayout rl) {
        this.tamil = rl;
    }

    public final  RelativeLayout getHindi() {
        return this.hindi;
    }

    public final void setHindi(RelativeLayout rl) {
        this.hindi = rl;
    }

    public final RelativeLayout getTelugu() {
        return this.telugu;
    }

    public final void setTelugu(RelativeLayout rl) {
        this.telugu = rl;
    }

    public final  RelativeLayout getMalayalam() {
        return this.malayalam;
    }

    public final void setMalayalam(RelativeLayout rl) {
        this.malayalam = rl;
    }

    public final RelativeLayout getKannada() {
        return this.kannada;
    }

    public final void setKannada(RelativeLayout rl) {
        this.kannada = rl;
    }

    static {
        Companion = new Companion();
    }

    /**
     * Called once from save after the picks have been stored and this fragment removed.
     */
    public static  interface Listener {
        void finish();
    }
}
