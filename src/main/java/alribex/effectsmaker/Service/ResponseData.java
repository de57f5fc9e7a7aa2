package alribex.effectsmaker.Service;

/**
 * Envelope of the video-status answers: {"data": ...}.
 */
public class ResponseData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
