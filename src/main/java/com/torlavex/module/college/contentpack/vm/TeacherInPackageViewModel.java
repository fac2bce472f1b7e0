/*
 * Loads the teachers of a package by id and turns each TeacherBean into a TeacherItem list entry
 * before publishing the state on teacherState. The mapping runs inside the Rx chain, so observers
 * only receive ItemDelegate lists, never the raw beans.
 */
package com.torlavex.module.college.contentpack.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import common.kit.item.ItemDelegate;
import app.college.adapter.TeacherItem;
import app.live.repository.BundleRepository;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TeacherInPackageViewModel extends BaseViewModel {

    private final BundleRepository repository;
    private MutableLiveData<UIState<List<ItemDelegate>>> teacherState;

    public TeacherInPackageViewModel(@NonNull Application application) {
        super(application);
        repository = new BundleRepository();
        teacherState = new MutableLiveData<>();
    }


    public void loadTeachers(String bid) {
        addDisposable(repository.fetchTeachers(bid)
                .map(new Function<UIState<List<TeacherBean>>, UIState<List<ItemDelegate>>>() {
                    @Override
                    public UIState<List<ItemDelegate>> apply(UIState<List<TeacherBean>> listStatus) throws Exception {
                        // Starts empty so a non-success state still carries an empty list rather
                        // than null.
                        List<ItemDelegate> delegates = new ArrayList<>();
                        if (listStatus.isSuccess()) {
                            // Keeps the order of the returned teachers, one item per bean,
                            // duplicates included.
                            for (TeacherBean bean : listStatus.getData()) {
                                delegates.add(new TeacherItem(bean));
                            }
                        }
                        // The incoming state is reused through clone with the delegate list as its
                        // payload.
                        return listStatus.clone(delegates);
                    }
                })
                .subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
                    @Override
                    public void accept(UIState<List<ItemDelegate>> listStatus) throws Exception {
                        // setValue requires the main thread, so the mapped stream must deliver
                        // there.
                        teacherState.setValue(listStatus);
                    }
                })
        );
    }

    public LiveData<UIState<List<ItemDelegate>>> observeTeachers() {
        return teacherState;
    }
}
