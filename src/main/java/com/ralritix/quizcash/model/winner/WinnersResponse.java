/*
 * Envelope for a paged winners response: code, message and sessionId sit at the top, and a nested
 * DataBeanX holds page, count and the list of WinnerModel, so the list is reached through
 * getData().getData(). The fields carry no annotations, so Gson matches JSON keys to the field
 * names exactly as written.
 */
package com.ralritix.quizcash.model.winner;

import java.util.List;

public class WinnersResponse
{
    private String code;
    private String message;
    private String sessionId;
 
    public String getCode()
    {
        return code;
    }
 
    public void setCode(String code)
    {
        this.code = code;
    }
 
    public String getMessage()
    {
        return message;
    }
 
    public void setMessage(String message)
    {
        this.message = message;
    }
 
    public String getSessionId()
    {
        return sessionId;
    }
 
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
 
    public DataBeanX getData()
    {
        return data;
    }
 
    public void setData(DataBeanX data)
    {
        this.data = data;
    }
 
    private DataBeanX data;
 
    /**
     * Holds page, count and the winners list for one page; page and count are kept as strings, so
     * they must be parsed before any arithmetic.
     */
    public static class DataBeanX
    {
        private String page;
        private String count;

        public List<WinnerModel> getData()
        {
            return data;
        }
 
        public void setData(List<WinnerModel> data)
        {
            this.data = data;
        }
 
        private List<WinnerModel> data;
 
        public String getPage()
        {
            return page;
        }
 
        public void setPage(String page)
        {
            this.page = page;
        }
 
        public String getCount()
        {
            return count;
        }
 
        public void setCount(String count)
        {
            this.count = count;
        }
    }
}
