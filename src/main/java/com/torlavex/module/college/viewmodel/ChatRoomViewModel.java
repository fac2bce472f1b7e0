/*
 * Polls the members of a chat room. refreshMembers fetches the list for the current room into
 * LiveData and reschedules itself on the handler every 10 seconds until the view model is cleared.
 * setRoomId must be called before the first refresh, because the fetch reads roomId. onCleared
 * removes the pending refresh so polling stops along with the view model.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.ChatRoomMemberBean;

import app.live.repository.LiveRepository;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChatRoomViewModel extends BaseViewModel {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the view model.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshMembers();
        }
    };
    private final LiveRepository repository = new LiveRepository();
    private final MutableLiveData<UIState<List<ChatRoomMemberBean>>> membersLiveData = new MutableLiveData<>();
    private String roomId;

    public ChatRoomViewModel(@NonNull Application application) {
        super(application);
    }

    // Loads the member list and schedules the next refresh in 10 seconds
    public void refreshMembers() {
        addDisposable(repository.fetchChatMembers(roomId)
                .subscribe(new Consumer<UIState<List<ChatRoomMemberBean>>>() {
                    @Override
                    public void accept(UIState<List<ChatRoomMemberBean>> uiState) throws Exception {
                        membersLiveData.setValue(uiState);
                    }
                }));
        // The next run is scheduled right away, not after the fetch completes, so refreshes keep
        // their fixed interval even when a fetch fails. Each extra call to refreshMembers adds
        // another pending refresh.
        handler.postDelayed(refreshTask, 10000);
    }

    public LiveData<UIState<List<ChatRoomMemberBean>>> getMembersLiveData() {
        return membersLiveData;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onCleared() {
        // Removing the callback before super stops any pending refresh from running after
        // clearing.
        handler.removeCallbacks(refreshTask);
        super.onCleared();
    }
}
