/*
 * Presenter for the country picker. loadPage must run first, since it sets up the view and fills
 * mCounties. Each search replaces mCounties, and sidebar jumps and row picks are resolved against
 * whatever list is current. The sidebar letters are rebuilt each time that list changes.
 */
package com.seldevo.fax.ui.countries;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.model.CountryModel;
import com.seldevo.fax.utils.CountryUtil;

import java.util.ArrayList;
import java.util.List;

public class CountriesPresenter extends BaseMvpPresenter<ICountriesControl.IView> implements ICountriesControl.IPresenter {

    public CountriesPresenter(ICountriesControl.IView iView) {
        super(iView);
    }

    @Override
    protected ICountriesControl.IView getEmptyView() {
        return ICountriesControl.emptyView;
    }

    /**
     * The list currently on screen, full or filtered; null until loadCounties runs.
     */
    private List<CountryModel> mCounties;

    @Override
    public void loadPage() {
        getView().initView();
        getView().setViewListener();
        loadCounties();
    }

    private void loadCounties() {
        mCounties = CountryUtil.obtainCountries();
        getView().showCounties(mCounties);
        showSidebar(mCounties);
    }

    @Override
    public void clickSearch() {
        getView().hideEditMaskView();
        getView().showKeyboard();
        getView().showCancelView();
    }

    @Override
    public void clickCancelSearch() {
        getView().closeKeyboard();
        getView().showEditMaskView();
        getView().hideCancelView();
        // Clearing the text also makes the view's text watcher call search with an empty keyword.
        clickClearInput();
    }

    @Override
    public void inputSearchKeyDone() {
        // Done only closes the keyboard and restores the mask; the cancel button and the typed
        // text stay.
        getView().closeKeyboard();
        getView().showEditMaskView();
    }

    @Override
    public void clickClearInput() {
        getView().clearInputContent();
    }

    @Override
    public void search(String keyword) {
        if (StringUtil.isEmpty(keyword)) {
            getView().hideClearInputView();
        } else {
            getView().showClearInputView();
        }
        // Replaces mCounties, so later positions and sidebar jumps refer to the filtered rows.
        mCounties = CountryUtil.searchCounties(keyword);
        getView().showCounties(mCounties);
        showSidebar(mCounties);
    }

    @Override
    public void selectSidebarItem(String selectContent) {
        if (StringUtil.isEmpty(selectContent)) {
            return;
        }

        if (mCounties != null && mCounties.size() > 0) {
            int selectPosition = -1;
            // Linear scan for the first match; e.g. for rows Albania, Algeria, Belgium, the letter
            // "B" scrolls to position 2. With no match the list stays where it is.
            for (int i = 0; i < mCounties.size(); i++) {
                String title = mCounties.get(i).getCountryTitle();
                if (title.equals(selectContent)) {
                    selectPosition = i;
                    break;
                }
            }

            if (selectPosition != -1) {
                getView().scrollToPosition(selectPosition);
            }
        }
    }

    @Override
    public void selectItem(int position) {
        if (mCounties != null && mCounties.size() > 0) {
            // Out-of-range positions are ignored, so nothing is returned and the screen stays
            // open.
            if (position >= 0 && position < mCounties.size()) {
                CountryModel model = mCounties.get(position);
                getView().setResultAndFinish(model);
            }
        }
    }

    private void showSidebar(List<CountryModel> counties) {
        // Keeps titles in first-seen order, so the sidebar follows list order; e.g. Chad, chile,
        // Cuba give the single entry "C".
        List<String> distList = new ArrayList<>();
        for (int i = 0; i < counties.size(); i++) {
            String title = counties.get(i).getCountryTitle();
            if (!distList.contains(title)) {
                distList.add(title);
            }
        }
        getView().showSidebar(distList);
    }
}
