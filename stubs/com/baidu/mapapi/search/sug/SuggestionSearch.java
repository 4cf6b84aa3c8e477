// Stand-in for Baidu Map SDK com.baidu.mapapi.search.sug.SuggestionSearch: the known places (com.baidu.mapapi.Places)
// whose name contains the keyword, limited to the city, answered on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.Places;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        for (String[] row : Places.ROWS) {
            // "深圳" and "深圳市" both name the city 深圳市.
            if (row[3].contains(String.valueOf(option.keyword))
                    && (!option.citylimit || row[1].startsWith(String.valueOf(option.city)))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = row[3];
                info.city = row[1];
                info.district = row[2];
                info.pt = Places.position(row);
                result.suggestions.add(info);
            }
        }
        final OnGetSuggestionResultListener to = listener;
        if (to == null) {
            return false;
        }
        Places.post(() -> to.onGetSuggestionResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
