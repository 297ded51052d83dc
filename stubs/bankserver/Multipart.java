/*
 * Part of the stand-in for the bank's server (see BankServer): the parts of a multipart/form-data
 * upload (MultipartRequest), read from the raw body with the boundary its Content-Type names.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Multipart {

    /** One uploaded file. */
    static class Part {
        String fileName;
        byte[] bytes;
    }

    /** The file sent under the form field name; refused when the upload has none. */
    static Part file(Call call, String name) {
        String contentType = call.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new BankServer.Refusal(400, "invalid_request", "O envio não é multipart/form-data.");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.UTF_8);
        byte[] raw = call.raw();
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            int next = indexOf(raw, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(raw, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                Part part = new Part();
                int fileAt = headers.indexOf("filename=\"");
                part.fileName = fileAt < 0 ? name : headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10));
                part.bytes = Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
                if (part.bytes.length == 0) {
                    throw new BankServer.Refusal(400, "empty_file", "O ficheiro enviado está vazio.");
                }
                return part;
            }
            start = next;
        }
        throw new BankServer.Refusal(400, "invalid_request", "Falta o ficheiro " + name + ".");
    }

    /** The MIME type of an image or document by its first bytes. */
    static String type(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (bytes.length > 3 && bytes[0] == '%' && bytes[1] == 'P' && bytes[2] == 'D' && bytes[3] == 'F') {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
