/*
 * Keeps saved logins as one string in which each entry is username:password followed by a space.
 * Every operation parses that string into Account objects, edits the list and serializes it back,
 * so the string is the only state, and getAccounts returns it for storage. Entries keep insertion
 * order and are matched by username.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalAccounts {
    /**
     * Usernames and passwords must not contain spaces, which separate entries; a colon may appear
     * in the password because only the first colon splits.
     */
    private String accounts;

    public LocalAccounts(String accounts)
    {
        this.accounts = accounts;
    }

    /*
     * 返回格式 - 用户名:密码 用户名:密码 ... ...
     */
    private String serializeAccounts(List<Account> accounts)
    {
        // Every entry ends with a space, the last one included: two accounts give a:1 b:2 followed
        // by a space.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < accounts.size(); i++)
        {
            sb.append(accounts.get(i).username);
            sb.append(":");
            sb.append(accounts.get(i).password);
            sb.append(" ");
        }

        return sb.toString();
    }

    /*
     *@currentAccounts: 格式 - 用户名:密码 用户名:密码 ... ...
     */
    private List<Account> parseAccounts(String currentAccounts)
    {
        List<Account> accounts = new ArrayList<Account>();
        if(currentAccounts == null || currentAccounts.equals("")) return accounts;

        String[] accs = currentAccounts.split(" ");
        for(int i = 0; i < accs.length; i++)
        {
            String accountName = accs[i];
            if(TextUtils.isEmpty(accountName)) continue;
            // The limit of 2 splits at the first colon only, so a:b:c gives username a and
            // password b:c; pieces without a colon are dropped.
            String[] nameandpwd = accountName.split(":", 2);
            if(2 != nameandpwd.length) continue;
            accounts.add(new Account(nameandpwd[0], nameandpwd[1]));
        }

        return accounts;
    }

    /**
     * Returns the index of the first entry with this username in a fresh parse, or -1, matching
     * the order a later parse produces.
     */
    private int indexOfUsername(String userName)
    {
        List<Account> accounts = parseAccounts(this.accounts);
        int idx = -1;
        for(int i = 0; i < accounts.size(); i++)
        {
            if(accounts.get(i).username.equals(userName))
            {
                idx = i;
                break;
            }
        }

        return idx;
    }

    private int countAccounts()
    {
        // Counts colons rather than entries; saveAccount only compares the result with 0, so any
        // string with an entry counts as non-empty.
        if(TextUtils.isEmpty(accounts)) return 0;
        int count = 0;
        Pattern p = Pattern.compile(":");
        Matcher m = p.matcher(accounts);
        while (m.find())
        {
            count++;
        }

        return count;
    }

    public String getAccounts()
    {
        return accounts;
    }

    public void saveAccount(final Account account)
    {
        if(countAccounts() == 0)
        {
            // With no stored entries the whole string is replaced.
            this.accounts = account.username + ":" + account.password + " ";
        }
        else
        {
            int idx = indexOfUsername(account.username);
            if(idx != -1)
            {
                List<Account> accounts = parseAccounts(this.accounts);
                // An identical password means nothing changes, and the string keeps its form.
                if(accounts.get(idx).password.equals(account.password))
                {
                    return;
                }

                // Updated in place so the entry keeps its position: a:1 b:2 saving a:3 gives a:3
                // b:2.
                accounts.get(idx).password = account.password;
                this.accounts = serializeAccounts(accounts);
            }
            else
            {
                List<Account> accounts = parseAccounts(this.accounts);
                // New usernames are appended at the end.
                accounts.add(account);
                this.accounts = serializeAccounts(accounts);
            }
        }
    }

    public List<Account> getAccountList()
    {
        // Returns a freshly parsed list; changing it does not change the stored string.
        return parseAccounts(this.accounts);
    }

    public void removeAccount(final Account account)
    {
        List<Account> accounts = parseAccounts(this.accounts);
        int idx = -1;
        for(int i = 0; i < accounts.size(); i++)
        {
            // Only the username is compared and only the first match is removed; an unknown
            // username leaves the string untouched.
            if(accounts.get(i).username.equals(account.username))
            {
                idx = i;
                break;
            }
        }

        if(idx != -1)
        {
            accounts.remove(idx);
            this.accounts = serializeAccounts(accounts);
        }
    }

    public static class Account
    {
        public String username;
        public String password;

        public Account(final String username, final String password)
        {
            this.username = username;
            this.password = password;
        }
    }
}
