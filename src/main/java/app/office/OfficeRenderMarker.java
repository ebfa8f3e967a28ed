package app.office;

public interface OfficeRenderMarker {
}
