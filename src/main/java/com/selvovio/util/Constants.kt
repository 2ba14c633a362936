/*
 * Holds the fixed values the screens share: the YouTube Data API address and key with five channel
 * id and name pairs, backend category ids, intent extra keys and their integer codes, JSON field
 * names, table names and web addresses. A caller puts an Extra key with a Value code into an
 * intent, and the receiving screen reads it back by the same key.
 */
package com.selvovio.util

/**
 * Keys, values and addresses shared by the screens.
 */
object Constants {

    object APIS {
        /**
         * Retrofit needs a base URL that ends in a slash, as this one does, so relative endpoint
         * paths resolve under v3/.
         */
        const val BASE_URL = "https://www.googleapis.com/youtube/v3/"
        const val API_KEY = "YOUTUBE_DATA_API_KEY"

        /**
         * Channel ids go out as the channelId query parameter, and the home rows use them in the
         * order haryanvi, music, comedy, bhajan, ragni.
         */
        const val CHANNEL_ID_HARYANVI = "UCharyanviChannel00000001"
        const val CHANNEL_NAME_HARYANVI = "Haryanvi"
        const val CHANNEL_ID_MUSIC = "UCmusicChannel00000000002"
        const val CHANNEL_NAME_MUSIC = "Music"
        const val CHANNEL_ID_COMEDY = "UCcomedyChannel0000000003"
        const val CHANNEL_NAME_COMEDY = "Comedy"
        const val CHANNEL_ID_BHAJAN = "UCbhajanChannel0000000004"
        const val CHANNEL_NAME_BHAJAN = "Bhajan"
        const val CHANNEL_ID_RAGNI = "UCragniChannel00000000005"
        const val CHANNEL_NAME_RAGNI = "Ragni"

        /** Categories of the music backend read by the ringtone, caller tune and DJ remix lists. */
        const val CAT_ID_RINGTONE = "20"
        const val CAT_ID_CALLER_TUNE = "21"
        const val CAT_ID_DJ_REMIX = "22"
        const val RADIO_URL = "http://www.audio-service.example/music/radio/stream.mp3"
    }

    /**
     * A video list screen gets a channel id, a playlist id and a VIDEO_TYPE code under these keys;
     * the web view screen gets its page under WEB_URL.
     */
    object Extra {
        const val CHANNEL_ID = "channel_id"
        const val CHANNEL_NAME = "channel_name"
        const val PLAY_LIST_ID = "play_list_id"
        const val QUERY = "query"
        const val VIDEO_TYPE = "video_type"
        const val WEB_URL = "web_url"
    }

    object Value {
        /**
         * VIDEO_TYPE codes: a playlist tile sends PLAY_LIST (1) and a View all button sends
         * ALL_LIST (2).
         */
        const val PLAY_LIST = 1
        const val ALL_LIST = 2
        const val SEARCH_LIST = 3
        const val FAVOURITE_LIST = 4
        const val RECENT_LIST = 5

        const val RETRY_ERROR = 1
        const val DISPLAY_ERROR = 2

        const val MAX_VIDEO = 10
        const val ARG_TIMEOUT_MS = 10000
    }

    /**
     * Field names in YouTube Data API answers: the list sits under items, the next page under
     * nextPageToken, and the thumbnail address under snippet.thumbnails.medium.url.
     */
    class Data_Key {
        companion object {
            const val ARRAY_ITEMS = "items"
            const val ARRAY_PAGE_TOKEN = "nextPageToken"
            const val OBJECT_ITEMS_SNIPPET = "snippet"
            const val OBJECT_ITEMS_SNIPPET_RESOURCEID = "resourceId"
            const val OBJECT_ITEMS_ID = "id"
            const val OBJECT_ITEMS_SNIPPET_THUMBNAILS = "thumbnails"
            const val OBJECT_ITEMS_SNIPPET_THUMBNAILS_MEDIUM = "medium"
            const val OBJECT_ITEMS_CONTENT_DETAIL = "contentDetails"

            /**
             * VideoDBHelper uses these video keys, and the audio keys below, as the keys of the
             * row maps it returns.
             */
            const val KEY_VIDEO_ID = "videoId"
            const val KEY_TITLE = "title"
            const val KEY_DURATION = "duration"
            const val KEY_URL_THUMBNAILS = "url"
            const val KEY_PUBLISHEDAT = "publishedAt"

            const val KEY_AUDIO_ID = "audioID"
            const val KEY_AUDIO_TITLE = "audio_title"
            const val KEY_ARTIST_NAME = "artist"
            const val KEY_AUDIO_IMAGE = "image"
            const val KEY_AUDIO_FILE = "audio_file"
        }
    }

    class FavouriteVideo {
        companion object {
            const val TABLE_FAV = "favourite"
            const val TABLE_RECENT = "recent"
            const val TABLE_FAV_AUDIO = "favouriteaudio"
        }
    }

    /**
     * Tag under which the main screen's home PlayListFragment is found.
     */
    object Title {
        const val HOME_FRAG = "home_frag"
    }

    /**
     * Drawer items open these pages in the web view screen through Extra.WEB_URL, and mail intents
     * use EMAIL as their only recipient.
     */
    object URL {
        const val PRIVACY = "http://www.media-portal.example/privacy.html"
        const val FACEBOOK = "https://www.facebook.com/"
        const val GOOGLE = "https://www.google.com/"
        const val LINKEDIN = "https://www.linkedin.com/"
        const val TWITTER = "https://twitter.com/"
        const val WEBSITE = "http://www.media-portal.example/"
        const val YOUTUBE = "https://www.youtube.com/"
        const val EMAIL = "contact@media-portal.example"
    }
}
