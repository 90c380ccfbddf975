/*
 * Carries a map of book id to follow state for one "updatefollow" request at immediate level. Its
 * equality compares these maps instead of book ids, so two actions holding the same states count
 * as one request.
 */
package com.veltadex.cloud.action;

import java.util.Map;

public class CloudFollowBooksAction extends CloudSyncAction
{
    public final static String COMMIT_METHOD = "updatefollow";
    
    private Map<Long, Integer> mBookStates;
    
    public CloudFollowBooksAction(Map<Long, Integer> bookStates)
    {
        super(-1, 1, 0, 0, 0);
        mSyncMethod = COMMIT_METHOD;
        mLevel = LEVEL_IMMEDIATELY;
        setBookStates(bookStates);
    }
    
    public Map<Long, Integer> getBookStates()
    {
        return mBookStates;
    }
    
    public void setBookStates(Map<Long, Integer> bookStates)
    {
        mBookStates = bookStates;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o instanceof CloudFollowBooksAction)
        {
            Map<Long, Integer> temp = ((CloudFollowBooksAction) o)
                    .getBookStates();
            // every entry is compared
            for (Map.Entry<Long, Integer> entry : mBookStates.entrySet())
            {
                // A key missing from the other map gives null from get, and Integer.equals(null)
                // is false, so the actions differ.
                if (!entry.getValue().equals(temp.get(entry.getKey())))
                {
                    return false;
                }
            }
            // The size check catches extra keys on the other side: {1:1} against {1:1, 2:0} passes
            // the loop but fails here with 1 vs 2. A non-empty map is also required, so empty maps
            // never match.
            return !mBookStates.isEmpty() && mBookStates.size() == temp.size();
        }
        return false;
    }
    
}
