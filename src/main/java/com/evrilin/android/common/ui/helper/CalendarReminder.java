/*
 * Adds and removes reminder events in the system calendar content provider. addReminder uses the
 * first calendar found, and creates one under a fixed account when there is none. It then inserts
 * one event per reminder time, each with a 30-minute alert row. The inserted event ids are saved
 * as a JSON list under the CALENDAR_ID preference, and removeReminders reads that list to find
 * which events to delete. Both public methods send the act_payback_operateNoticeMsg tracking
 * event, with action_type 1 for add, 0 for remove, and result_type 1 on success.
 */
package com.evrilin.android.common.ui.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.ui.model.CalenderRemindData;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NumberParser;
import com.evrilin.android.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class CalendarReminder {
  /**
   * Content URIs of the calendar provider's calendars, events and reminders tables.
   */
  private static String calendarsUri = "content://com.android.calendar/calendars";
  private static String eventsUri = "content://com.android.calendar/events";
  private static String remindersUri = "content://com.android.calendar/reminders";

  /**
   * Account values used only when a calendar has to be created. accountEmail serves as both
   * account_name and ownerAccount.
   */
  private static String accountName = "user";
  private static String accountEmail = "user@gmail.com";
  private static String accountType = "com.android.exchange";
  private static String calendarDisplayName = "user";

  // delete reminders by cache id
  public static void removeReminders(Context ctx) {
    boolean _result = false;
    Cursor _eventCursor = null;
    try {
      ArrayList<String> _values = JsonUtils.fromJson(PreferenceUtils.getInstance().getString
              ("CALENDAR_ID", ""), ArrayList.class);
      _eventCursor = ctx.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
      if (_eventCursor != null) {
        if (_eventCursor.getCount() > 0) {
          _eventCursor.moveToFirst();
          // Visits every event row and compares its _id with each cached id, so the work grows
          // with rows times cached ids.
          while (!_eventCursor.isAfterLast()) {
            for (int i = 0; i < _values.size(); i++) {
              long _id = NumberParser.parseLong(_values.get(i));
              int _instanceId = _eventCursor.getInt(_eventCursor.getColumnIndex("_id"));
              if (_instanceId == _id) {
                Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), _instanceId);
                ctx.getContentResolver().delete(deleteUri, null, null);
                // Set as soon as a matching row is found; the number of rows the delete call
                // reports is not checked.
                _result = true;
              }
            }
            _eventCursor.moveToNext();
          }
        }
      }
    } catch (Exception e) {
      LogUtils.logThrowable(CalendarReminder.class, e);
    } finally {
      if (_eventCursor != null && !_eventCursor.isClosed()) {
        _eventCursor.close();
      }

      // Runs in finally, so the tracking event is sent even when parsing or querying threw.
      LinkedHashMap<String, Object> _map = new LinkedHashMap<String, Object>();
      _map.put("action_type", 0);
      _map.put("result_type", _result ? 1 : 0);
      EventTracker.create("act_payback_operateNoticeMsg").withParams(_map).send();
    }
  }

  /**
   * Returns false when no calendar id can be obtained or an exception is thrown. The tracking
   * event is sent in every case.
   */
  public static boolean addReminder(Context ctx,
                                    CalenderRemindData data) {
    boolean result = false;
    try {
      int id = getCalendarId(ctx);
      if (id != -1) {
        boolean _result = insertEvents(ctx, data, id);
        result = _result;
      }
    } catch (Exception e) {
      LogUtils.logThrowable(CalendarReminder.class, e);
    }

    LinkedHashMap<String, Object> _map = new LinkedHashMap<String, Object>();
    _map.put("action_type", 1);
    _map.put("result_type", result ? 1 : 0);
    EventTracker.create("act_payback_operateNoticeMsg").withParams(_map).send();
    return result;
  }

  /**
   * Returns true for any non-null data, even if an insert returned null or the loop threw partway
   * through.
   */
  private static boolean insertEvents(Context ctx, CalenderRemindData data, int calendarId) {
    boolean result = false;
    if (data == null) {
      result = false;
    } else {

      ArrayList<String> _values = new ArrayList<String>();
      try {
        // Each entry is parsed as epoch milliseconds, and both dtstart and dtend get that same
        // instant, so every event has zero length; for example, "1700000000000" gives dtstart =
        // dtend = 1700000000000.
        for (String t : data.remindTimes) {
          long time = NumberParser.parseLong(t);
          ContentValues values = new ContentValues();
          values.put("title", data.remindTitile);
          values.put("description", data.remindDes);

          values.put("calendar_id", calendarId);
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(time);
          long start = cal.getTime()
                  .getTime();
          cal.setTimeInMillis(time);
          long end = cal.getTime()
                  .getTime();
          values.put("dtstart", start);
          values.put("dtend", end);
          values.put("guestsCanModify", 1);
          values.put("hasAlarm", 1);
          values.put("eventStatus", 1);
          values.put("eventTimezone", TimeZone.getDefault()
                  .getID());

          Uri eUri = ctx.getContentResolver()
                  .insert(Uri.parse(eventsUri), values);
          if (eUri != null) {
            ContentValues rValues = new ContentValues();
            // parseId reads the trailing path segment of the returned URI as the new event id.
            long eventID = ContentUris.parseId(eUri);
            _values.add("" + eventID);

            LogUtils.logInfo(CalendarReminder.class, "remindId  " + eventID);

            rValues.put("event_id", eventID);
            rValues.put("minutes", 30);// this will remind you the
            // task before the event start 30
            // minutes whith alert
            // 1 is METHOD_ALERT
            rValues.put("method", 1);
            Uri rUri = ctx.getContentResolver().insert(Uri.parse(remindersUri),
                    rValues);
            if (rUri == null) {
            }
          }

        }
        // Replaces the stored list with this call's ids only, so events from an earlier call are
        // no longer found by removeReminders. If the loop throws, this line is skipped and the old
        // list stays.
        PreferenceUtils.getInstance().putString("CALENDAR_ID", JsonUtils.toJson(_values));
      } catch (Exception e) {
        LogUtils.logThrowable(CalendarReminder.class, e);
      }
      result = true;
    }
    return result;
  }

  /**
   * Creates a calendar only when the query finds none, then queries again. createCalendar returns
   * a long id, whereas this method returns the first row's int _id.
   */
  private static int getCalendarId(Context ctx) {
    int calId = queryCalendarId(ctx);
    if (calId == -1) {
      long _res = createCalendar(ctx);
      if (_res > 0) {
        calId = queryCalendarId(ctx);
      }
    }

    return calId;
  }

  /**
   * Returns the _id of the first row in the calendars table, whichever account owns it. It returns
   * -1 for a null cursor, an empty table or an exception. The finally block closes the cursor even
   * on the early returns.
   */
  private static int queryCalendarId(Context ctx) {
    int calId = -1;
    Cursor userCursor = null;
    try {
      userCursor = ctx.getContentResolver()
              .query(Uri.parse(calendarsUri), null, null, null, null);
      if (userCursor == null)// query fails
      {
        return -1;
      } else {
        int count = userCursor.getCount();
        if (count > 0) {
          userCursor.moveToFirst();
          int nameCol = userCursor.getColumnIndex("_id");
          calId = userCursor.getInt(nameCol);
        } else {
          return -1;
        }
      }
    } catch (Exception e) {
      LogUtils.logThrowable(CalendarReminder.class, e);
    } finally {
      if (userCursor != null) {
        userCursor.close();
      }
    }

    return calId;
  }

  // add account
  private static long createCalendar(Context ctx) {
    long calId = -1;
    try {
      TimeZone timeZone = TimeZone.getDefault();
      ContentValues value = new ContentValues();
      value.put("name", accountName);
      value.put("account_name", accountEmail);
      value.put("account_type", accountType);
      value.put("calendar_displayName", calendarDisplayName);
      value.put("visible", 1);
      value.put("calendar_color", -16776961);
      value.put("calendar_access_level", 700);
      value.put("sync_events", 1);
      value.put("calendar_timezone", timeZone.getID());
      value.put("ownerAccount", accountEmail);
      value.put("canOrganizerRespond", 0);

      // The caller_is_syncadapter flag plus the account parameters make the provider accept a
      // calendar insert for that account, which it refuses from ordinary callers.
      Uri calendarUri = Uri.parse(calendarsUri)
              .buildUpon()
              .appendQueryParameter("caller_is_syncadapter", "true")
              .appendQueryParameter("account_name", accountEmail)
              .appendQueryParameter("account_type", accountType)
              .build();

      Uri result = ctx.getContentResolver()
              .insert(calendarUri, value);
      // Yields -1 when the insert returns no URI or throws; getCalendarId treats only positive
      // values as success.
      calId = result == null ? -1 : ContentUris.parseId(result);
    } catch (Exception e) {
      LogUtils.logThrowable(CalendarReminder.class, e);
    }

    return calId;
  }
}
