package krishna.jesus.allah.nighttimeplayer;

/**
 * Element type of HindiFragment_Favourite's arrList, which that screen declares and never fills.
 */
public class Hindi_First_array {
}
