package com.download.library;

 public final class R {
     private R(){}

    public static final class xml{
        private xml(){}
        public static final int download_files_public = 2131820544;
    }
    public static final class string{

        private string(){}
        public static final int download_coming_soon_download = 2131624103;
        public static final int download_current_downloading_progress = 2131624105;
        public static final int download_current_downloaded_length = 2131624104;
        public static final int download_file_download = 2131624107;
        public static final int download_download_fail = 2131624106;
        public static final int download_paused = 2131624108;
        public static final int download_trickter = 2131624110;
        public static final int download_click_open = 2131624102;
        public static final int download_tips = 2131624109;

    }
}
