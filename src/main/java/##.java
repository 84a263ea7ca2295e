package ;

public class ## {
}
