/*
 * Lists audio devices parsed from the "products" JSON argument in a RecyclerView, so the user can
 * pick the device their feedback or support request concerns, or pick the header entry that stands
 * for the app itself. setupAdapter, called at the end of onViewCreated, splits the parsed list.
 * With a connected device id it shows that device first and the rest after it. With "0" it shows
 * devices from "knownProducts" first, hides the remaining new devices behind a footer when known
 * devices exceed "key_max", and preselects the header. Header and item clicks update deviceId,
 * deviceName, editionName and selectedIndex, which the Next button hands to the host's
 * CuxFeedbackListListener. Selection and footer state are fields, so they survive view recreation
 * and are reapplied when setupAdapter runs again.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.custom.DividerMkitItemDecoration;
import com.tallavik.android.ui.custom.FeedbackPrimerMkitAdapter;
import com.tallavik.android.ui.custom.RazerMkitButton;
import com.tallavik.android.ui.model.AudioDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCuxPrimerFeedbackList extends Fragment implements FeedbackPrimerMkitAdapter.FeedbackPrimerMkitAdapterOnClickListener {

    private FeedbackPrimerMkitAdapter adapter;
    private boolean isCustomerSupport;
    private String products;
    private String deviceId;
    private CuxFeedbackListListener listener;
    private RecyclerView recyclerView;
    private AppCompatTextView labelView;
    private RazerMkitButton nextButton;
    private String knownProducts;
    private List<AudioDevice> otherDevices;
    private List<AudioDevice> newDevices;
    private DividerMkitItemDecoration divider;
    private boolean showList;
    private String deviceName;
    private String editionName;
    /**
     * Adapter position of the chosen row, where -1 means nothing is chosen yet. Several steps test
     * for -1 so that argument defaults never overwrite a selection the user already made.
     */
    private int selectedIndex = -1;
    private boolean hasConnectedDevice = false;
    private boolean hasKnownDevices = false;
    /**
     * Set once the footer is tapped, so a rebuilt view shows the full list at once instead of
     * showing the footer again.
     */
    private boolean footerClicked = false;
    private int maxCount;
    /**
     * Dims the button to half opacity when disabled, as well as blocking clicks.
     */
    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setAlpha(1f);
        } else {
            nextButton.setAlpha(0.5f);
        }
        nextButton.setEnabled(enabled);
    }

    /**
     * Expects a JSON array of objects with device_id, device_name and edition_name, and a missing
     * or JSON-null key becomes null. Returns null for null or empty input. On malformed JSON it
     * returns the devices parsed before the error: an array whose third element is not an object
     * yields a two-element list.
     */
    private List<AudioDevice> parseDevices(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        List<AudioDevice> list = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(string);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String deviceId = getJsonString(object, "device_id");
                String deviceName = getJsonString(object, "device_name");
                String editionName = getJsonString(object, "edition_name");

                AudioDevice device = new AudioDevice(deviceId, deviceName, editionName);

                list.add(device);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the fragment with an empty argument bundle; the keys read in onCreateView have to be
     * added to it before the view is created.
     */
    public static FragmentCuxPrimerFeedbackList newInstance() {

        Bundle args = new Bundle();
        FragmentCuxPrimerFeedbackList fragment = new FragmentCuxPrimerFeedbackList();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mutates the caller's list, then replaces the contents of otherDevices with what remains.
     */
    private void removeDevice(List<AudioDevice> list, AudioDevice device) {
        list.remove(device);
        otherDevices.clear();
        otherDevices.addAll(list);
    }

    private DividerItemDecoration createDivider() {
        DividerItemDecoration divider =
                new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cux_rv_divider));
        return divider;
    }

    /**
     * A host that does not implement CuxFeedbackListListener is tolerated: listener stays null and
     * Next only logs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (CuxFeedbackListListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * isNull is checked first because optString would turn a JSON null into the text "null".
     */
    private String getJsonString(JSONObject json, String key) {
        if (json.isNull(key)) return null;
        return json.optString(key, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cux_fragment_primer_feedback_list, container, false);
        view.requestFocusFromTouch();
        view.requestFocus();
        if (getArguments() != null) {
            // deviceId is taken from the arguments only while no row is selected, so a selection
            // that survived view recreation is kept; the other arguments are reread every time.
            if (selectedIndex == -1) {
                deviceId = getArguments().getString("deviceId");
            }
            products = getArguments().getString("products");
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
            knownProducts = getArguments().getString("knownProducts");
            showList = getArguments().getBoolean("showList");
            maxCount = getArguments().getInt("key_max");
        }

        Log.i("CuxPrimerFeedbackList", "products: " + products);
        Log.i("CuxPrimerFeedbackList", "knowProducts: " + knownProducts);
        Log.i("CuxPrimerFeedbackList", "is customer support: " + isCustomerSupport);
        Log.i("CuxPrimerFeedbackList", "showList: " + showList);
        Log.i("CuxPrimerFeedbackList", "deviceId: " + deviceId);
        return view;
    }

    /**
     * Does nothing when products is empty, which leaves the adapter and layout manager unset. It
     * needs recyclerView and nextButton bound first, which onViewCreated does before calling it. A
     * non-empty products argument needs a deviceId argument too, since connectedId is compared
     * directly.
     */
    private void setupAdapter() {
        if (!TextUtils.isEmpty(products)) {
            String connectedId = getArguments().getString("deviceId");
            List<AudioDevice> list = parseDevices(products);
            List<AudioDevice> knownDeviceList = new ArrayList<>();
            // Stays an empty list when knownProducts is empty, which makes hasKnownDevices false.
            if (!TextUtils.isEmpty(knownProducts)) knownDeviceList = parseDevices(knownProducts);
            Log.i("CuxPrimerFeedbackList", "knownDeviceList I: " + knownProducts);
            otherDevices = new ArrayList<>();
            newDevices = new ArrayList<>();
            hasKnownDevices = (knownDeviceList.size() > 0);
            adapter =
                    new FeedbackPrimerMkitAdapter(list,
                            this, selectedIndex);

            // Any connected id other than "0" takes this branch. The first entry with that id
            // becomes the single current item, everything else goes to otherDevices, the footer
            // stays hidden and Next is enabled at once. Example: ids A, B, C with connected B list
            // B, then A and C, and position 0 is preselected if nothing was chosen.
            if (!connectedId.equals("0")) {
                Log.i("CuxPrimerFeedbackList", "connected device if any");
                List<AudioDevice> currentDeviceList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDeviceId().equals(connectedId)) {
                        currentDeviceList.add(list.get(i));
                        break;
                    }
                }

                hasConnectedDevice = currentDeviceList.size() > 0;

                if (hasConnectedDevice) {
                    // Name and edition come from the connected device only while nothing is
                    // selected; after a click, the clicked values are kept.
                    if (selectedIndex == -1) {
                        deviceName = currentDeviceList.get(0).getDeviceName();
                        editionName = currentDeviceList.get(0).getEditionName();
                    }
                    removeDevice(list, currentDeviceList.get(0));
                } else {
                    // No entry matched the id, so the current section is empty and every device is
                    // listed among the others.
                    otherDevices = new ArrayList<>(list);
                }
                adapter.setShowFooter(false);
                adapter.setAudioDevices(currentDeviceList);

                adapter.addAudioDevicesWithoutCurrent(otherDevices);

                if (selectedIndex == -1) {
                    selectedIndex = 0;
                }

                setNextEnabled(true);
                adapter.setItemIndex(selectedIndex);

                recyclerView.addItemDecoration(createDivider());
            } else {
                Log.i("CuxPrimerFeedbackList", "no connected device");
                // Known devices go first and the rest are kept in newDevices. With 5 known devices
                // and maxCount 3 the footer appears with the custom divider, and newDevices are
                // appended only after onFooterClick. With 3 known and maxCount 3 the footer stays
                // hidden and the standard divider is used.
                if (hasKnownDevices) {
                    Log.i("CuxPrimerFeedbackList", "there're known devices");
                    removeKnownDevices(list, knownDeviceList);
                    adapter.setAudioDevices(knownDeviceList);

                    // After an earlier footer tap, the new devices are appended straight away.
                    if (footerClicked) {
                        refreshDeviceList();
                    } else if (knownDeviceList.size() > maxCount) {

                        adapter.setShowFooter(true);

                        divider = new DividerMkitItemDecoration(requireContext());

                        recyclerView.addItemDecoration(divider);
                    } else {
                        adapter.setShowFooter(false);
                        recyclerView.addItemDecoration(createDivider());
                    }

                } else {
                    Log.i("CuxPrimerFeedbackList", "no known devices");
                    adapter.setShowFooter(false);
                    recyclerView.addItemDecoration(createDivider());
                }

                // Preselects the header, the app entry, only if no row has been chosen yet.
                selectDefaultHeader();
            }

            LinearLayoutManager mgr = new LinearLayoutManager(requireContext());
            recyclerView.setLayoutManager(mgr);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Marks the header as chosen at position 0 and enables Next; it does nothing once
     * selectedIndex is set.
     */
    private void selectDefaultHeader() {
        if (selectedIndex == -1) {
            adapter.setIsHeaderClicked(true);
            selectedIndex = 0;
            adapter.setItemIndex(0);
            setNextEnabled(selectedIndex != -1);
        }
    }

    /**
     * list.removeAll compares entries by AudioDevice equality; whatever is not known is copied
     * into newDevices.
     */
    private void removeKnownDevices(List<AudioDevice> list, List<AudioDevice> knownDeviceList) {
        Log.i("CuxPrimerFeedbackList", "list: " + list);
        Log.i("CuxPrimerFeedbackList", "knownDeviceList: " + knownDeviceList);
        list.removeAll(knownDeviceList);
        Log.i("CuxPrimerFeedbackList", "list B: " + list);

        newDevices.clear();
        newDevices.addAll(list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.requestFocusFromTouch();
        view.requestFocus();

        recyclerView = view.findViewById(R.id.cux_rv_feedback_products);
        recyclerView.setHasFixedSize(true);
        labelView = view.findViewById(R.id.cux_tv_feedback_label);

        // Relies on onCreateView having already read isCustomerSupport from the arguments.
        String text = isCustomerSupport ? getString(R.string.cux_select_a_device_you_need_help_with) : getString(R.string.cux_select_a_device_you_want_to_provide_feedback_on);
        labelView.setText(text);

        nextButton = view.findViewById(R.id.cux_bt_feedback_list_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes whatever the latest header or item click, or the connected-device
                    // default, stored.
                    listener.onPrimaryFeedbackListNext(deviceId, deviceName, editionName);
                }

                Log.i("CuxPrimerFeedbackList", "on next click");
            }
        });
        // Restores the enabled state from a surviving selection before setupAdapter may enable it
        // further.
        setNextEnabled(selectedIndex != -1);
        setupAdapter();
    }

    /**
     * Expands the list now; the flag keeps it expanded across later view recreation.
     */
    @Override
    public void onFooterClick() {
        refreshDeviceList();
        footerClicked = true;
    }

    /**
     * Appends newDevices only when known devices were shown first. It then reapplies the
     * selection, swaps the footer-mode divider for the standard one, and sets a
     * DefaultItemAnimator for later item changes.
     */
    private void refreshDeviceList() {
        if (hasKnownDevices) {
            adapter.addAudioDevicesWithoutCurrent(newDevices);
        }

        setNextEnabled(selectedIndex != -1);
        adapter.setItemIndex(selectedIndex);

        if (divider != null) {
            recyclerView.removeItemDecoration(divider);
        }

        recyclerView.addItemDecoration(createDivider());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the settings action while this list is showing.
        MenuItem settingsMenuItem = menu.findItem(R.id.action_settings);
        settingsMenuItem.setVisible(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The header stands for the app itself, so Next reports deviceId "0", name "App" and an empty
     * edition for it.
     */
    @Override
    public void onHeaderClick(int position) {

        adapter.setItemIndex(position);
        deviceId = "0";
        deviceName = "App";
        editionName = "";
        selectedIndex = position;
        adapter.setItemIndex(position);
        setNextEnabled(true);

        Log.i("CuxPrimerFeedbackList", "[onHeaderClick] position: " + position);
        Log.i("CuxPrimerFeedbackList", "[onHeaderClick] deviceId: " + deviceId);
        Log.i("CuxPrimerFeedbackList", "[onHeaderClick] deviceName: " + deviceName);
        Log.i("CuxPrimerFeedbackList", "[onHeaderClick] editionName: " + editionName);
        Log.i("CuxPrimerFeedbackList", "[onHeaderClick] selectedIndex: " + selectedIndex);
    }

    /**
     * Copies the clicked device's id, name and edition, which Next will report, and enables Next.
     */
    @Override
    public void onItemClick(AudioDevice device, int position) {
        adapter.setItemIndex(position);
        deviceId = device.getDeviceId();
        deviceName = device.getDeviceName();
        editionName = device.getEditionName();
        selectedIndex = position;
        adapter.setItemIndex(position);
        setNextEnabled(true);

        Log.i("CuxPrimerFeedbackList", "[onItemClick] deviceId: " + deviceId);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] deviceName: " + deviceName);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] editionName: " + editionName);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] selectedIndex: " + selectedIndex);
    }

    /**
     * Host callback fired by the Next button with the current choice.
     */
    public interface CuxFeedbackListListener {
        void onPrimaryFeedbackListNext(String deviceId, String deviceName, String editionName);
    }

}
