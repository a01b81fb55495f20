// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the text and file fields of a form POST, in call order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    /** One body field; exactly one of value and file is set. */
    public static final class Part {
        public final String name;
        public final String value;
        public final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final List<Part> parts = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, null, file));
    }

    public List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }
}
