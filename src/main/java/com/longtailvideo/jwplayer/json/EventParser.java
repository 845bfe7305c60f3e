/*
 * Turns JSON strings from the player into typed event objects, one public static method per
 * payload shape. Each method builds a JSONObject and reads required keys with the get accessors,
 * which throw JSONException when a key is missing or cannot be converted. Optional keys are read
 * with the opt accessors and fall back to a default. Nested structures go to AdJsonParser or to
 * the model classes' fromJson and listFromJson helpers. On a JSONException the method prints the
 * stack trace and returns null, except parsePlaybackRate, which returns 1; the class keeps no
 * state, so the methods can be called in any order.
 */
package com.longtailvideo.jwplayer.json;

import com.longtailvideo.jwplayer.ads.AdJsonParser;
import com.longtailvideo.jwplayer.events.AdPair;
import com.longtailvideo.jwplayer.events.AdPlacement;
import com.longtailvideo.jwplayer.events.AdProgress;
import com.longtailvideo.jwplayer.events.AdBreakList;
import com.longtailvideo.jwplayer.events.AdDetails;
import com.longtailvideo.jwplayer.events.BufferState;
import com.longtailvideo.jwplayer.events.CompanionList;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.CreativeRecord;
import com.longtailvideo.jwplayer.events.CreativeTag;
import com.longtailvideo.jwplayer.events.CurrentTrackEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IndexItem;
import com.longtailvideo.jwplayer.events.ItemSelection;
import com.longtailvideo.jwplayer.events.LabelList;
import com.longtailvideo.jwplayer.events.LoadTimeEvent;
import com.longtailvideo.jwplayer.events.Message;
import com.longtailvideo.jwplayer.events.MetadataEvent;
import com.longtailvideo.jwplayer.events.MethodRequest;
import com.longtailvideo.jwplayer.events.MethodResponse;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.NewStateEvent;
import com.longtailvideo.jwplayer.events.OffsetRecord;
import com.longtailvideo.jwplayer.events.OldStateEvent;
import com.longtailvideo.jwplayer.events.PlaylistItems;
import com.longtailvideo.jwplayer.events.Position;
import com.longtailvideo.jwplayer.events.PositionDuration;
import com.longtailvideo.jwplayer.events.PositionOffset;
import com.longtailvideo.jwplayer.events.QualityChangeEvent;
import com.longtailvideo.jwplayer.events.QualityEvent;
import com.longtailvideo.jwplayer.events.SetupTime;
import com.longtailvideo.jwplayer.events.StateChangeEvent;
import com.longtailvideo.jwplayer.events.StateEvent;
import com.longtailvideo.jwplayer.events.StateNotice;
import com.longtailvideo.jwplayer.events.StateTransition;
import com.longtailvideo.jwplayer.events.TagCreative;
import com.longtailvideo.jwplayer.events.TagCreativeType;
import com.longtailvideo.jwplayer.events.TagMessage;
import com.longtailvideo.jwplayer.events.TrackEvent;
import com.longtailvideo.jwplayer.events.TrackListEvent;
import com.longtailvideo.jwplayer.model.ads.AdInfo;
import com.longtailvideo.jwplayer.model.ads.AdSource;
import com.longtailvideo.jwplayer.model.ads.AdBreak;
import com.longtailvideo.jwplayer.model.ads.Companion;
import com.longtailvideo.jwplayer.model.ads.VmapInfo;
import com.longtailvideo.jwplayer.model.playlist.MediaFile;
import com.longtailvideo.jwplayer.model.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.model.quality.AudioTrack;
import com.longtailvideo.jwplayer.model.audio.AudioOption;
import com.longtailvideo.jwplayer.model.metadata.TrackState;
import com.longtailvideo.jwplayer.webbridge.PlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so two parses never affect each other and the class can
 * be called from any thread without coordination.
 */
public final class EventParser {
    /**
     * Hands the whole top-level object to AudioOption.listFromJson, which decides which keys it
     * reads; bad JSON syntax, or any JSONException raised inside that helper, ends in null.
     */
    public static TrackListEvent parseTrackList(String json) {
        try {
            List<AudioOption> tracks = AudioOption.listFromJson(new JSONObject(json));
            return new TrackListEvent(tracks);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    /**
     * The "mute" key is required: org.json's getBoolean accepts a JSON boolean or the strings
     * "true"/"false" in any case, and throws for anything else, which gives null.
     */
    public static MuteEvent parseMute(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean muteState = jsonObject.getBoolean("mute");

            return new MuteEvent(muteState);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    /**
     * getInt converts numeric values by truncation, so {"currentTrack": 2.7} yields index 2 and
     * {"currentTrack": "3"} yields 3; a missing key gives null rather than a default index.
     */
    public static CurrentTrackEvent parseCurrentTrack(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int index = jsonObject.getInt("currentTrack");

            return new CurrentTrackEvent(index);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as parseCurrentTrack but reads the "track" key, so the two payloads are not
     * interchangeable.
     */
    public static TrackEvent parseTrack(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int index = jsonObject.getInt("track");

            return new TrackEvent(index);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    /**
     * "metadata" must be a nested object; a missing key or a non-object value makes getJSONObject
     * throw, and the result is null before TrackState is built.
     */
    public static MetadataEvent parseMetadata(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            TrackState trackState = TrackState.fromJson(jsonObject.getJSONObject("metadata"));

            return new MetadataEvent(trackState);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "loadTime" is required and read as a double, so integer JSON values such as 350 become
     * 350.0.
     */
    public static LoadTimeEvent parseLoadTime(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double loadTime = jsonObject.getDouble("loadTime");

            return new LoadTimeEvent(loadTime);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the other numeric parsers, the position here is optional: optDouble returns 0 when
     * the key is missing or not numeric, so {} yields Position(0.0), and only malformed JSON text
     * returns null.
     */
    public static Position parsePosition(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double position = jsonObject.optDouble("position", 0);

            return new Position(position);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Both keys are required; if either is missing the whole event is dropped as null instead of
     * being built with a partial value.
     */
    public static PositionOffset parsePositionOffset(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double position = jsonObject.getDouble("position");
            double offset = jsonObject.getDouble("offset");

            return new PositionOffset(position, offset);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Requires both "position" and "duration" as numbers, and neither falls back to a default.
     */
    public static PositionDuration parsePositionDuration(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double position = jsonObject.getDouble("position");
            double duration = jsonObject.getDouble("duration");

            return new PositionDuration(position, duration);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;

    }

    /**
     * The "fullscreen" flag is required and read with the same boolean conversion as parseMute.
     */
    public static FullscreenEvent parseFullscreen(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean fsNow = jsonObject.getBoolean("fullscreen");

            return new FullscreenEvent(fsNow);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    public static TagMessage parseTagMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The inner optString is evaluated first and acts as the fallback for the outer one,
            // so the order of preference is "tag", then "vmap", then "unknown". For example
            // {"vmap":"v"} gives "v", and {} gives "unknown".
            String vmap = jsonObject.optString("tag", jsonObject.optString("vmap", "unknown"));
            // A missing message becomes the string "unknown", so this method returns null only for
            // malformed JSON.
            String message = jsonObject.optString("message", "unknown");

            return new TagMessage(vmap, message);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Both keys are required; the value of "tag" is passed on as the first constructor argument.
     */
    public static TagCreativeType parseTagCreativeType(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String vmapUrl = jsonObject.getString("tag");
            String creative = jsonObject.getString("creativetype");

            return new TagCreativeType(vmapUrl, creative);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "tag", then the ad info, then "creativetype". The first step that throws aborts the
     * rest, so a payload without a tag never reaches AdJsonParser.
     */
    public static TagCreative parseTagCreative(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String vmapUrl = jsonObject.getString("tag");
            AdInfo ad = AdJsonParser.parseAdInfo(jsonObject);
            String creative = jsonObject.getString("creativetype");

            return new TagCreative(vmapUrl, ad, creative);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the same three pieces as parseTagCreative, but the constructor takes them in a
     * different order (ad, creative type, tag), so the arguments must not be copied across between
     * the two.
     */
    public static CreativeTag parseCreativeTag(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdInfo ad = AdJsonParser.parseAdInfo(jsonObject);
            String creative = jsonObject.getString("creativetype");
            String vmapTag = jsonObject.getString("tag");

            return new CreativeTag(ad, creative, vmapTag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the richest ad event. Among the plain keys only "tag" is required; the others fall
     * back to null when absent, and the ad source and ad info come from AdJsonParser reading the
     * same top-level object.
     */
    public static AdDetails parseAdDetails(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // AdSource fields
            AdSource source = AdJsonParser.parseAdSource(jsonObject);

            // VAST ad fields
            String adSystem = jsonObject.optString("adsystem", null);
            // optString with a null fallback leaves absent text fields as null rather than an
            // empty string, so the event can tell "not sent" apart from "sent empty".
            String adTitle = jsonObject.optString("adtitle", null);
            String clickThrough = jsonObject.optString("clickThroughUrl", null);
            // Ad info is parsed from the same top-level object as the ad source, not from a nested
            // key, so both helpers see every field of the payload.
            AdInfo trackingInfo = AdJsonParser.parseAdInfo(jsonObject);
            String creativeType = jsonObject.optString("creativetype", null);
            String linear = jsonObject.optString("linear", null);
            // optJSONObject yields null when "mediafile" is missing or is not an object, and that
            // null is what MediaFile.fromJson receives in those cases.
            MediaFile mediaFile = MediaFile.fromJson(jsonObject.optJSONObject("mediafile"));
            // This is the one required text key in this method: without "tag" getString throws,
            // and every field parsed so far is discarded in favour of returning null.
            String vastTag = jsonObject.getString("tag");
            String vastVersion = jsonObject.optString("vastversion", null);
            String wrapper = jsonObject.optString("wrapper", null);
            VmapInfo vmapData = null;
            // The has check keeps vmapData null when the key is absent. If the key is present but
            // not an object, getJSONObject throws and the whole parse returns null.
            if (jsonObject.has("vmap")) {
                vmapData = VmapInfo.fromJson(jsonObject.getJSONObject("vmap"));
            }
            String universalAdIdRegistry = jsonObject.optString("universalAdIdRegistry", null);
            String universalAdIdValue = jsonObject.optString("universalAdIdValue", null);
            // A boxed Boolean lets null mean "not sent", which stays distinct from an explicit
            // false.
            Boolean conditionalAdOptOut = null;
            if (jsonObject.has("conditionalAdOptOut")) {
                conditionalAdOptOut = jsonObject.getBoolean("conditionalAdOptOut");
            }
            // A missing or non-array "categories" leaves the result null, while an empty array
            // gives a zero-length String[]. Elements are copied by index, so the order is kept.
            JSONArray categories = jsonObject.optJSONArray("categories");
            String[] categoriesArray = null;
            if (categories != null) {
                categoriesArray = new String[categories.length()];
                for (int i = 0; i < categories.length(); i++) {
                    // getString is applied to each element in turn; an element it cannot read
                    // throws, and that ends the parse with null.
                    categoriesArray[i] = categories.getString(i);
                }
            }
            // Uses the same tri-state pattern as conditionalAdOptOut: null when absent, otherwise
            // the parsed flag.
            Boolean mediaFileCompliance = null;
            if (jsonObject.has("mediaFileCompliance")) {
                mediaFileCompliance = jsonObject.getBoolean("mediaFileCompliance");
            }
            // Converted to a String[] in the same way as "categories", with null for absent and a
            // zero-length array for empty.
            JSONArray nonComplianceReasons = jsonObject.optJSONArray("nonComplianceReasons");
            String[] nonComplianceReasonsArray = null;
            if (nonComplianceReasons != null) {
                nonComplianceReasonsArray = new String[nonComplianceReasons.length()];
                for (int i = 0; i < nonComplianceReasons.length(); i++) {
                    nonComplianceReasonsArray[i] = nonComplianceReasons.getString(i);
                }
            }

            // The argument order must match the AdDetails constructor exactly; several
            // neighbouring parameters share the type String, so a swap would still compile.
            return new AdDetails(source, adSystem, adTitle, clickThrough, trackingInfo,
                    creativeType, linear, mediaFile, vastTag, vastVersion, wrapper,
                    vmapData, universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut,
                    categoriesArray, mediaFileCompliance, nonComplianceReasonsArray);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * The "controls" flag is required and read as a boolean.
     */
    public static ControlsEvent parseControls(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean visibleNow = jsonObject.getBoolean("controls");

            return new ControlsEvent(visibleNow);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    private static PlayerState parseOldState(JSONObject jsonObject) throws JSONException {
        return PlayerState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
    }

    /**
     * "duration", "position" and "tag" are required, while "creativetype" may be null. A missing
     * "sequence" becomes -1, which keeps it apart from any real zero-or-above value.
     */
    public static AdProgress parseAdProgress(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdInfo trackingInfo = AdJsonParser.parseAdInfo(jsonObject);
            String creativeType = jsonObject.optString("creativetype", null);
            double duration = jsonObject.getDouble("duration");
            double position = jsonObject.getDouble("position");
            int sequence = jsonObject.optInt("sequence", -1);
            String vastTag = jsonObject.getString("tag");

            return new AdProgress(trackingInfo, creativeType, duration, position, sequence, vastTag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the ad source and the ad info from the same top-level object; a JSONException from
     * either helper gives null.
     */
    public static AdPair parseAdPair(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdSource adSource = AdJsonParser.parseAdSource(jsonObject);
            AdInfo adInfo = AdJsonParser.parseAdInfo(jsonObject);

            return new AdPair(adSource, adInfo);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Reads exactly the same input as parseAdPair; only the returned event type differs, so the
     * caller picks the method by the kind of event.
     */
    public static AdPlacement parseAdPlacement(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdSource adSource = AdJsonParser.parseAdSource(jsonObject);
            AdInfo adInfo = AdJsonParser.parseAdInfo(jsonObject);

            return new AdPlacement(adSource, adInfo);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "bufferPercent" is read with getInt, so a value such as 42.9 truncates to 42; "position" and
     * "duration" are required doubles.
     */
    public static BufferState parseBufferState(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int bufferPercent = jsonObject.getInt("bufferPercent");
            double position = jsonObject.getDouble("position");
            double duration = jsonObject.getDouble("duration");

            return new BufferState(bufferPercent, position, duration);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseAdProgress, the creative type is required here, and a missing "creativetype"
     * returns null.
     */
    public static CreativeRecord parseCreativeRecord(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdInfo trackingInfo = AdJsonParser.parseAdInfo(jsonObject);
            String creativeType = jsonObject.getString("creativetype");
            String vastTag = jsonObject.getString("tag");

            return new CreativeRecord(trackingInfo, creativeType, vastTag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "offset" is kept as text, not as a number, because getString also converts numeric JSON
     * values into their string form.
     */
    public static OffsetRecord parseOffsetRecord(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdSource adSource = AdJsonParser.parseAdSource(jsonObject);
            AdInfo adInfo = AdJsonParser.parseAdInfo(jsonObject);
            String offset = jsonObject.getString("offset");
            String tag = jsonObject.getString("tag");

            return new OffsetRecord(adSource, adInfo, offset, tag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Both states are converted with the same Locale.US upper-casing as parseOldState. An unknown
     * state name throws IllegalArgumentException from valueOf, which this catch block does not
     * handle.
     */
    public static StateChangeEvent parseStateChangeEvent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String creativeType = jsonObject.getString("creativetype");
            PlayerState newState = PlayerState.valueOf(jsonObject.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldState = PlayerState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
            String tag = jsonObject.getString("tag");

            return new StateChangeEvent(creativeType, newState, oldState, tag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "adbreaks" must be an array and "tag" must be present; the list conversion is left to
     * AdBreak.listFromJson.
     */
    public static AdBreakList parseAdBreakList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String tag = jsonObject.getString("tag");
            AdInfo adInfo = AdJsonParser.parseAdInfo(jsonObject);
            List<AdBreak> adBreaks = AdBreak.listFromJson(jsonObject.getJSONArray("adbreaks"));

            return new AdBreakList(adInfo, adBreaks, tag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Reads exactly the same keys as parseStateChangeEvent and differs only in the event type it
     * builds.
     */
    public static StateTransition parseStateTransition(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String creativeType = jsonObject.getString("creativetype");
            PlayerState newState = PlayerState.valueOf(jsonObject.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldState = PlayerState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
            String tag = jsonObject.getString("tag");

            return new StateTransition(creativeType, newState, oldState, tag);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "companions" is required, but an empty array gives an empty list. Each element must be an
     * object, since getJSONObject throws on anything else and the whole list is then dropped.
     */
    public static CompanionList parseCompanions(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String tag = jsonObject.getString("tag");
            JSONArray jsonArray = jsonObject.getJSONArray("companions");
            ArrayList<Companion> companions = new ArrayList<Companion>();

            for (int i = 0; i < jsonArray.length(); i++) {
                Companion companion = Companion.fromJson(jsonArray.getJSONObject(i));
                companions.add(companion);
            }

            return new CompanionList(tag, companions);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "items" is required, while "method" and "relatedFile" default to empty strings rather than
     * null.
     */
    public static PlaylistItems parsePlaylistItems(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<PlaylistItem> items = PlaylistItem.listFromJson(jsonObject.getJSONArray("items"));
            String method = jsonObject.optString("method", "");
            String relatedFile = jsonObject.optString("relatedFile", "");

            return new PlaylistItems(method, relatedFile, items);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "method" is required; its string is passed on unchanged.
     */
    public static MethodRequest parseMethodRequest(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String method = jsonObject.getString("method");

            return new MethodRequest(method);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "auto" defaults to true when absent. The integer read from the "position" key, default 0, is
     * what becomes the direction argument.
     */
    public static ItemSelection parseItemSelection(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            PlaylistItem item = PlaylistItem.fromJson(jsonObject.getJSONObject("item"));
            boolean auto = jsonObject.optBoolean("auto", true);
            int direction = jsonObject.optInt("position", 0);

            return new ItemSelection(item, auto, direction);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the same single key as parseMethodRequest and wraps it in the response type.
     */
    public static MethodResponse parseMethodResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String method = jsonObject.getString("method");

            return new MethodResponse(method);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a primitive float, so failure cannot be signalled by null; the double is narrowed to
     * float, which can lose precision for values such as 1.0000001.
     */
    public static float parsePlaybackRate(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double playbackRate = jsonObject.getDouble("playbackRate");
            return (float) playbackRate;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // Falls back to normal speed when the rate can't be read.
        return 1;
    }

    /**
     * Declares JSONException instead of catching it, so each public wrapper keeps its own
     * catch-and-return-null handling. The state is read from the "oldstate" key through
     * parseOldState.
     */
    private static PlayerState parseState(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return parseOldState(jsonObject);
    }

    /**
     * "setupTime" is required and read as a double.
     */
    public static SetupTime parseSetupTime(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double setupTime = jsonObject.getDouble("setupTime");
            return new SetupTime(setupTime);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * "message" is required here, unlike parseTagMessage, which falls back to "unknown".
     */
    public static Message parseMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String message = jsonObject.getString("message");
            return new Message(message);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Both the index and a nested "item" object are required; either one missing gives null.
     */
    public static IndexItem parseIndexItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int index = jsonObject.getInt("index");
            PlaylistItem item = PlaylistItem.fromJson(jsonObject.getJSONObject("item"));
            return new IndexItem(index, item);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * This wrapper and the next three share parseState and differ only in the event class they
     * construct.
     */
    public static StateEvent parseOldStateEvent(String json) {
        try {
            PlayerState state = parseState(json);

            return new StateEvent(state);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * The state comes from parseState, so it is read from the same "oldstate" key as the other
     * wrappers.
     */
    public static NewStateEvent parseNewStateEvent(String json) {
        try {
            PlayerState state = parseState(json);

            return new NewStateEvent(state);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an OldStateEvent from the same parsed state as the neighbouring wrappers.
     */
    public static OldStateEvent parseStateReport(String json) {
        try {
            PlayerState state = parseState(json);

            return new OldStateEvent(state);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * This is the last of the four wrappers over parseState, and a missing "oldstate" key gives
     * null.
     */
    public static StateNotice parseStateNotice(String json) {
        try {
            PlayerState state = parseState(json);

            return new StateNotice(state);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Like parseTrackList, this passes the whole object to a list helper, here
     * AudioTrack.listFromJson.
     */
    public static LabelList parseLabels(String json) {
        try {
            List<AudioTrack> labels = AudioTrack.listFromJson(new JSONObject(json));
            return new LabelList(labels);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    /**
     * "currentQuality" is required and converted with getInt's truncation.
     */
    public static QualityEvent parseQuality(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int index = jsonObject.getInt("currentQuality");
            return new QualityEvent(index);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    public static QualityChangeEvent parseQualityChange(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The comparison ignores case, so "Manual" or "MANUAL" gives MANUAL. A missing "mode"
            // compares the empty string and, like any other value, falls to AUTO.
            QualityChangeEvent.Mode mode = jsonObject.optString("mode", "").equalsIgnoreCase("manual") ?
                    QualityChangeEvent.Mode.MANUAL : QualityChangeEvent.Mode.AUTO;

            QualityChangeEvent.Reason reason;
            // Each branch compares without case; for example "API" maps to API, and a missing
            // "reason" or an unlisted text such as "bandwidth" gives UNKNOWN.
            String reasonString = jsonObject.optString("reason", "");
            if (reasonString.equalsIgnoreCase("initial choice")) {
                reason = QualityChangeEvent.Reason.INITIAL;
            } else if (reasonString.equalsIgnoreCase("api")) {
                reason = QualityChangeEvent.Reason.API;
            } else if (reasonString.equalsIgnoreCase("auto")) {
                reason = QualityChangeEvent.Reason.AUTO;
            } else {
                reason = QualityChangeEvent.Reason.UNKNOWN;
            }

            AudioTrack level = null;
            // The track is read from the "label" key. It stays null when that key is absent or not
            // an object, so the event can be built without one.
            JSONObject levelJson = jsonObject.optJSONObject("label");
            if (levelJson != null) {
                level = AudioTrack.fromJson(levelJson);
            }

            return new QualityChangeEvent(mode, reason, level);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }
}
