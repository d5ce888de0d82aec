package interfazUsuario;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/*
 * Busca en profundidad, entre los componentes de un panel, el primero de una clase que cumple una
 * condicion.
 */
public class Componentes {

	public static <T extends Component> T buscar(Container c, Class<T> clase, Predicate<T> condicion) {
		for (Component hijo : c.getComponents()) {
			if (clase.isInstance(hijo) && condicion.test(clase.cast(hijo)))
				return clase.cast(hijo);
			if (hijo instanceof Container) {
				T t = buscar((Container) hijo, clase, condicion);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
