package app.launcher;

public class ProductInfo {
}
