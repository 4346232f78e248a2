/*
 * Shows the radio station list for a region in a RecyclerView and highlights the playing station
 * when a "notifyRadio_Adapter" message arrives on EventBus. The region code comes from saved state
 * when the fragment is recreated; otherwise it comes from MyApplication, which gives "CN" when
 * isChina is set. EventBus registration waits until the page first becomes visible, and that
 * moment also posts "JUMP_TO_RADIO". onDestroy unregisters.
 */
package com.music.hero.free.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.global.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioFragment extends BaseFragment {

    public boolean registered;
    public View rootView;
    public String regionCode; // Kept in the saved state so it survives recreation
    public RadioAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes.
            regionCode = savedInstanceState.getString("&regionCode=");
        } else {
            MyApplication app = ((MyApplication) getActivity().getApplication());
            regionCode = app.isChina ? "CN" : app.countryCode; // Use regionCode from MyApplication
        }

        rootView = inflater.inflate(R.layout.fragment_radio, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.radio_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RadioAdapter(getActivity(), AppUtils.getRadioList(getActivity(), regionCode), 12);
        recyclerView.setAdapter(adapter);
        // A zero change duration lets the full-range refresh in notifyRadioAdapter redraw rows
        // without the change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRadioAdapter(MsgBean msgEntity) {
        if (msgEntity.msg.equals("notifyRadio_Adapter")) {
            // The message's obj must hold an Integer index here, or the cast throws.
            int playIndex = (int) msgEntity.obj;
            adapter.playingPosition = playIndex;
            // Every row is refreshed, so both the previously playing row and the newly playing row
            // redraw.
            adapter.notifyItemRangeChanged(0, adapter.items.size());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("&regionCode=", regionCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The registered flag keeps the fragment from registering twice when the page becomes
        // visible again.
        if (!registered && isVisibleToUser) {
            registered = true;
            EventBus.getDefault().register(this); // Register for events the first time the page becomes visible
            EventBus.getDefault().post(new MsgBean("JUMP_TO_RADIO", null));
        }
    }
}
