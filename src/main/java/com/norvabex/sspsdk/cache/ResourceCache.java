/*
 * Keeps process-wide disk caches for preloaded ad resources and starts downloads for resources
 * that are not cached yet. getCache lazily builds one DiskCache per key, "image" or "dynamic",
 * each rooted in a subfolder of the cache directory. preload removes URLs repeated within a batch
 * or seen in earlier calls, records the accepted URLs, drops those the matching cache already
 * holds, and hands each remaining item to Downloader. Each download gets a file name built from a
 * digest of the URL, the expire time and the size. The other members route through getCache, so
 * all of them share its type-to-cache mapping.
 */
package com.norvabex.sspsdk.cache;

import com.norvabex.sspsdk.ad.model.ResourceItem;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.core.download.DownloadRequest;
import com.norvabex.sspsdk.core.download.Downloader;
import com.norvabex.sspsdk.util.ContextHolder;
import com.norvabex.sspsdk.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceCache {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile ResourceCache instance;

    /**
     * URLs accepted by earlier preload calls; an item whose URL is already here is not scheduled
     * again.
     */
    private List<String> knownUrls = new ArrayList();
    /**
     * Filled in step with knownUrls; getNewUrls returns this list object itself, so callers see
     * later additions.
     */
    private List<String> newUrls = new ArrayList();
    private Map<String, DiskCache> caches;
    private File cacheDir;

    private ResourceCache() {
        // The cache root comes from the held application context, so ContextHolder must be set
        // before the first getInstance call.
        this.cacheDir = WebViewUtils.getCacheDir(ContextHolder.getContext());
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    public void removeFile(File file, String type) {
        getCache(type).remove(file);
    }

    List<String> getNewUrls() {
        return this.newUrls;
    }

    public String getCachedPath(String url, String type) {
        return getCache(type).getPath(url);
    }

    void putFile(File file, String type) {
        getCache(type).put(file);
    }

    // Every type other than "image" shares the "dynamic" cache.
    private DiskCache getCache(String type) {
        // The map is created on first use rather than in the constructor.
        if (this.caches == null) {
            this.caches = new HashMap();
        }
        // Normalising the key means "video", "html", null or any unknown type all resolve to one
        // shared cache entry.
        if (!"image".equals(type)) {
            type = "dynamic";
        }
        DiskCache cache = this.caches.get(type);
        if (cache == null) {
            // Both caches get the same limit and differ only in their folder; the "dynamic" key is
            // backed by the "video" subfolder.
            DiskCache.Config config = new DiskCache.Config();
            if ("image".equals(type)) {
                config.directories = new File[]{new File(this.cacheDir, "image")};
            } else {
                config.directories = new File[]{new File(this.cacheDir, "video")};
            }
            config.limit = 7;
            cache = new DiskCache(config);
            this.caches.put(type, cache);
        }
        return cache;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test; an IOException counts as outside.
     */
    private static boolean isInside(File base, File dir) {
        try {
            // A null base falls back to the canonical path of the empty path, the process working
            // directory.
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            // The trailing separator stops a sibling such as "cacheX" from matching a base of
            // "cache" by plain string prefix.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return dir.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public void preload(PreloadData data) {
        String dirName;
        // Builds the image cache even when data is null, so that cache exists after any preload
        // call.
        getCache("image");
        if (data != null) {
            List<ResourceItem> resources = data.resources;
            if (resources != null) {
                ArrayList<ResourceItem> pending = new ArrayList<>();
                if (resources != null) {
                    // Example: URLs [a, a, b] with a already in knownUrls leave pending empty;
                    // with knownUrls empty pending becomes [a, b]. Items with an empty URL are
                    // skipped.
                    for (ResourceItem item : resources) {
                        if (!WebViewUtils.isEmpty(item.url)) {
                            boolean duplicate = false;
                            int i = 0;
                            while (true) {
                                if (i >= pending.size()) {
                                    break;
                                } else if (item.url.equals(pending.get(i).url)) {
                                    duplicate = true;
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            // The URL is recorded before the cached check below, so an
                            // already-cached URL still lands in knownUrls and newUrls.
                            if (!duplicate && !this.knownUrls.contains(item.url)) {
                                pending.add(item);
                                this.knownUrls.add(item.url);
                                this.newUrls.add(item.url);
                            }
                        }
                    }
                }
                // Skip resources that are already cached.
                Iterator<ResourceItem> it = pending.iterator();
                while (it.hasNext()) {
                    ResourceItem next = it.next();
                    // Looks the URL up in the cache chosen by the item's own type, using the same
                    // mapping that getCache applies.
                    if (getCache(next.type).contains(next.url)) {
                        it.remove();
                    }
                }
                if (!pending.isEmpty()) {
                    Iterator<ResourceItem> downloads = pending.iterator();
                    while (downloads.hasNext()) {
                        ResourceItem item = downloads.next();
                        if (!WebViewUtils.isEmpty(item.url)) {
                            String url = item.url;
                            long expireTime = item.expireTime;
                            long size = item.size;
                            // Example: digest D, expireTime 3600 and size 2048 give
                            // "D_e3600_s2048"; an html item gets "D_e3600_s2048.zip".
                            StringBuilder sb = new StringBuilder(HashUtils.digest(url));
                            sb.append("_");
                            sb.append("e");
                            sb.append(expireTime);
                            sb.append("_");
                            sb.append("s");
                            sb.append(size);
                            String fileName = sb.toString();
                            if ("html".equals(item.type)) {
                                StringBuilder zipName = new StringBuilder();
                                zipName.append(fileName);
                                zipName.append(".zip");
                                fileName = zipName.toString();
                            }
                            DownloadRequest.Builder builder = DownloadRequest.newBuilder().url(item.url);
                            File baseDir = this.cacheDir;
                            String type = item.type;
                            // Image items go to "image". Every other type, including an empty
                            // one, goes to the shared "video" folder used by getCache.
                            if ("image".equals(type)) {
                                dirName = "image";
                            } else {
                                dirName = "video";
                            }
                            File dir = new File(baseDir, dirName);
                            // When the folder does not resolve inside the cache root, this item is
                            // skipped and the loop goes on with the next one.
                            if (!isInside(baseDir, dir)) {
                                continue;
                            }
                            if (!dir.exists()) {
                                // When the folder cannot be created, null is passed to the builder
                                // as the directory.
                                if (!dir.mkdirs()) {
                                    dir = null;
                                }
                            }
                            DownloadRequest.Builder named = builder.directory(dir).fileName(fileName);
                            // Mapping: image 1, video 2, html 3, anything else 0.
                            int fileType;
                            // Every download is requested with three retries and as resumable.
                            DownloadRequest.Builder withRetry = named.retryCount(3);
                            String itemType = item.type;
                            if ("image".equals(itemType)) {
                                fileType = 1;
                            } else if ("html".equals(itemType)) {
                                fileType = 3;
                            } else if ("video".equals(itemType)) {
                                fileType = 2;
                            } else {
                                fileType = 0;
                            }
                            // Size, URL and type are passed to the callback as the item carries
                            // them.
                            Downloader.start(withRetry.fileType(fileType).resumable(true).build(),
                                    new DownloadCallback(item.size, item.url, item.type));
                        }
                    }
                }
            }
        }
    }
}
