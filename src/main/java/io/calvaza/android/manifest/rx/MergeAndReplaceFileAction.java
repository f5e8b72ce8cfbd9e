/*
 * Produces an action that merges two JSON files made of named groups into the destination file,
 * giving the source file's entries priority, and does nothing when there is no source file.
 */
package io.calvaza.android.manifest.rx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

import rx.functions.Action0;

public class MergeAndReplaceFileAction {

    @NotNull public static Action0 mergeAndReplaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0() {
            @Override public void call() {
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();
                // A null or absent source leaves the destination untouched; otherwise the
                // destination must also exist and parse, since it is read below.
                if (srcFile != null && srcFile.exists()) {
                    try {
                        Gson gson = new Gson();
                        JsonObject result = new JsonObject();
                        List<File> filesToMerge = new ArrayList<>();
                        filesToMerge.add(srcFile);
                        filesToMerge.add(destFile);
                        // The source is read first, so in a shared group its keys win and the
                        // destination only adds keys the source lacks, e.g. source {"a":{"x":1}}
                        // with destination {"a":{"x":2,"y":3},"b":{}} gives
                        // {"a":{"x":1,"y":3},"b":{}}.
                        for (File fileToMerge : filesToMerge) {
                            JsonObject jsonFile = gson.fromJson(new FileReader(fileToMerge), JsonObject.class);
                            for (Map.Entry<String, JsonElement> group : jsonFile.entrySet()) {
                                String groupName = group.getKey();
                                if (result.has(groupName)) {
                                    JsonObject resultSubGroup = result.getAsJsonObject(groupName);
                                    // A shared group must be a JSON object in both files,
                                    // otherwise getAsJsonObject throws before anything is written.
                                    JsonObject subGroup = group.getValue().getAsJsonObject();
                                    for (Map.Entry<String, JsonElement> element : subGroup.entrySet()) {
                                        if (!resultSubGroup.has(element.getKey())) {
                                            resultSubGroup.add(element.getKey(), element.getValue());
                                        }
                                    }
                                }
                                else {
                                    result.add(groupName, group.getValue());
                                }
                            }
                        }
                        // Overwrites the whole destination; the source file is not deleted.
                        FileUtils.write(destFile, gson.toJson(result));
                    }
                    catch (IOException e) {
                        // Read or write failures, such as an absent destination file, reach the
                        // caller as an unchecked exception.
                        throw new RuntimeException("unable to merge file " + srcFile + " to " + destFile);
                    }
                }
            }
        };
    }
}
